/*
 * Opens a model file as a buffered text reader. With an empty directory prefix, relative names
 * resolve against the process's working directory.
 */
package dravidor.engine3d;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class FileFetch
{
	public static BufferedReader openFile( String modelName )
	  throws IOException
	{
		String defaultDirectory = "";
		String filePathname = defaultDirectory + modelName;
		FileInputStream fstream = new FileInputStream( filePathname );
		DataInputStream in = new DataInputStream( fstream );
		BufferedReader br = new BufferedReader( new InputStreamReader( in ) );
		return br;
	}
	
	
}
