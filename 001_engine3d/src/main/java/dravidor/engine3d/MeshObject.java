/*
 * Chooses a loader by file suffix and returns the model as a Drawable. .wrl and .obj go to the two
 * Model3D parsers, while .off and .nff both go to OF_off, and an existing FacetedObject is wrapped
 * directly. Any failure, including an unknown suffix, is printed and rethrown as an IOException
 * that carries the original message.
 */
package dravidor.engine3d;

import java.io.IOException;

public class MeshObject
{
  static final int unknown_format = 0;
  static final int wrl_format     = 1;
  static final int obj_format     = 2;
  static final int off_format     = 3;
  static final int nff_format     = 4;
	
  public static Drawable getModel( FacetedObject fo )
  {
	  Drawable model = 	new OF_off( fo );
	  return ( model );
  }
   
  public static Drawable getModel( String modelName )
    throws IOException
  {
	  Drawable model;
	  String[] formats = { "unknown format", ".wrl", ".obj", ".off", ".nff" };
	  int object_type = unknown_format;
	  
	  // determine the file suffix to identify the format
	  for ( int i = 1; i < formats.length; i++ ) {
		  if ( modelName.endsWith( formats[i] ) ) {
			  object_type = i;
			  break;
		  }
	  }
	  try {
		  switch ( object_type )
		  {
		  case wrl_format:      
			  model = new Model3D( modelName, 0 ); 
			  break;
			  
		  case obj_format: 
			  model = new Model3D( modelName ); break;
			  
		  case off_format: 
			  model = new OF_off( modelName ); break;
			  
		  case nff_format: 
			  model = new OF_off( modelName ); break;

		  default: 
			  System.out.println( "Error:  unrecognized file type      " );
			  System.out.println( "  controlled abort of file load.    " );
			  System.out.println( "  suffix must be { .obj .wrl .off .nff } " );
			  throw ( new IOException( "format not recognized    " ) );
		  }
	  }
	  catch ( Exception e ) {
	      System.out.println( "Error ( loadModel ) " + e );
		  throw ( new IOException( "load model error: " + e ) );
      }
	  return ( model );
   }


}
