/*
 * Parses OFF and NFF text mesh files into a FacetedObject, using StreamTokenizer with line ends
 * reported and '#' treated as a comment. Each reader first finds the counts, then feeds vertices
 * through setPointData and face indices through setVectorIndex. The face table is sized from the
 * first face's vertex count. Both readers stop early at end of file, leaving any unfilled entries
 * at zero.
 */
package dravidor.engine3d;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StreamTokenizer;

public class FileParse
{

	public static FacetedObject readOffObject( String modelFilename )
	  throws IOException
	{
		FacetedObject fo = null;
		int nVerticies = 0, nFacets = 0, nEdges = 0, nEdgesPerFacet = 0;
		BufferedReader is;
		
		try {
			is = FileFetch.openFile( modelFilename );	
	    } 
		catch ( Exception e ) {
		    System.out.println( "Error ( loadModel ) " + e );
			throw ( new IOException( "load model error: " + e ) );
	    }

		StreamTokenizer stream = new StreamTokenizer( is );

		stream.eolIsSignificant( true );
		stream.commentChar( '#' );
	
		boolean gothead = false;
		// Scans for the word OFF, skipping numbers, line ends and other words. After OFF, the next
		// three numbers are the vertex, face and edge counts, and a non-number there throws. End
		// of file before OFF ends the scan with all counts at zero.
		headerLoop:
		while ( !gothead ) {
			switch ( stream.nextToken() ) {
			case StreamTokenizer.TT_WORD:
				if ( "OFF".equals( stream.sval ) ) {
					while ( stream.nextToken() == StreamTokenizer.TT_EOL );
					if ( stream.ttype == StreamTokenizer.TT_NUMBER ) {
						nVerticies = (int) stream.nval;
						if ( stream.nextToken() == StreamTokenizer.TT_NUMBER ) {
							nFacets = (int) stream.nval;
							if ( stream.nextToken() == StreamTokenizer.TT_NUMBER ) {
								nEdges = (int) stream.nval;
								gothead = true;
							}
							else
								throw ( new IOException( "Error in OFF file " ) );
						}
						else
							throw ( new IOException( "Error in OFF file " ) );
					}
					else
						throw ( new IOException( "Error in OFF file " ) );
				}
				break;
			case StreamTokenizer.TT_NUMBER:
			case StreamTokenizer.TT_EOL:
				continue;
			default:
				break headerLoop;
			}
		}
		fo = new FacetedObject( nVerticies );
		int num = 0, coordnum = 0;
		// A line end finishes a vertex only after at least three numbers, so blank lines and the
		// header's own line end are skipped. Example: for "1 2 3", the third number stores the
		// point and the newline counts it.
		while ( num < nVerticies && stream.ttype != StreamTokenizer.TT_EOF ) {
			switch ( stream.nextToken() ) {

			case StreamTokenizer.TT_NUMBER:
				// point_data is a static buffer shared by all calls; setPointData copies its three
				// values into the vertex table.
				point_data[coordnum % 3] = (float) stream.nval;
				coordnum++;
				if ( ( coordnum % 3 ) == 0 ) 
					fo.setPointData( point_data );
				break;

			case StreamTokenizer.TT_EOL:
				if ( coordnum > 2 ) {
					coordnum = 0;
					num++;
				}
				break;

			} // close: switch ( stream.nextToken() )
		} // close:  while ( num < nVerticies ), or at end of file
		num = 0;
		coordnum = 0;
		boolean gotnum = false;
		// The first number on each line is that face's vertex count. Only the first face's count
		// sizes the table, so later faces need the same count to stay aligned with the row-by-row
		// cursor. Unlike NFF, OFF indices are stored unchanged.
		while ( num < nFacets && stream.ttype != StreamTokenizer.TT_EOF ) {
			switch ( stream.nextToken() ) {
			case StreamTokenizer.TT_NUMBER:
				if ( !gotnum ) {
					if ( num == 0 ) {
						nEdgesPerFacet = (int) stream.nval;
					    fo.createVectorIndex( nFacets, nEdgesPerFacet );
					}
					gotnum = true;
					coordnum = 0;
				}
				else if ( coordnum < nEdgesPerFacet ) {
					fo.setVectorIndex( (int) stream.nval );
					coordnum++;
				}
				break;
			case StreamTokenizer.TT_EOL:
				// num advances only after a line that began with a number, so blank lines do not
				// count as faces.
				if ( gotnum ) {
					num++;
				}
				gotnum = false;
			}
		} // close: while ( num < nFacets ), or at end of file
		is.close();
		return ( fo );
	}

	public static FacetedObject readNffObject( String modelName )
	  throws IOException
	{
		FacetedObject fo = null;
		
		int numVerticies = 0, numFaces = 0;
		BufferedReader is;
		
		try {
			is = FileFetch.openFile( modelName );
	    } 
		catch ( Exception e ) {
		    System.out.println( "Error ( loadModel ) " + e );
			throw ( new IOException( "load model error: " + e ) );
	    }
		
		StreamTokenizer st = new StreamTokenizer( is );
		st.eolIsSignificant( true );
		st.commentChar( '#' );
		st.slashSlashComments( true );
		
		boolean seekingVerticiesCount = true;
		// The first number in the file is the vertex count. A word or end of file before it stops
		// the search, and the count stays zero.
		countLoop:
		while ( seekingVerticiesCount ) {
			st.nextToken();
			switch ( st.ttype ) {
			case StreamTokenizer.TT_EOL:
				continue;
			case StreamTokenizer.TT_NUMBER:
				numVerticies = (int) st.nval;
				seekingVerticiesCount = false;
				break;
			default:
				break countLoop;
			}
		}
		fo = new FacetedObject( numVerticies );
		
		// read the vertex points into the faceted object
		int valsRead = 0;
		int verticiesRead = 0;
		double[] vals = { 0., 0., 0. };
		seekingVerticiesCount = true;
		// Consumes the token after the count, normally its line end, so the loop begins on the
		// first vertex line.
		st.nextToken();
		vertexLoop:
		while (  seekingVerticiesCount ) {
			st.nextToken();
			switch ( st.ttype ) {
			
			case StreamTokenizer.TT_NUMBER:
				// Each line end stores vals, including a blank line. A line with fewer than three
				// numbers keeps the previous line's remaining values, because only valsRead is
				// reset.
				vals[valsRead++] = st.nval;
				break;
				
			case StreamTokenizer.TT_EOL:
				fo.setPointData( vals );
				valsRead = 0;
				if ( numVerticies == ++verticiesRead )
				   seekingVerticiesCount = false;
				break;
				
			default:
				break vertexLoop;
				
			}
		}
		// The face count must directly follow the vertices; otherwise no face table is created.
		st.nextToken();
		if ( st.ttype == StreamTokenizer.TT_NUMBER ) {
			numFaces = (int) st.nval;
			st.nextToken();
			for ( int i = 0; i < numFaces; i++ ) {
				st.nextToken();
				int n = (int) st.nval;
				if ( i == 0 ) 
					fo.createVectorIndex( numFaces, n );
				for ( int j = 0; j < n; j++ ) {
					st.nextToken();
					// File indices are converted from 1-based to 0-based by subtracting one.
					int curr = (int) st.nval - 1;
					// as in OFF files, indices beyond the first face's count are ignored
					if ( j < fo.n )
						fo.setVectorIndex( curr );
				}
				st.nextToken();  // token after the face line
				if ( st.ttype == StreamTokenizer.TT_EOF )
					break;
			}
		}
		
		is.close();
		return ( fo );
	}

	private static double[] point_data = new double[3];

}
