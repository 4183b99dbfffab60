/*
 * Writes small model files into a temporary folder, loads them through Object3d, FileParse and
 * Model3D, and checks the parsed indices and edges. It also paints each model into a 200-by-200
 * image and counts pixels. Shaded counting looks only for the facet fill colour, which tells
 * shaded facets apart from plain line drawings. The other mode counts any non-white pixel, so it
 * also catches drawn error text.
 */
package dravidor.engine3d;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import dravidor.engine3d.models.Torus;

class ModelLoadTest
{
	@TempDir
	Path dir;

	/**
	 * Fixtures for the same tetrahedron in four formats. OFF has a header of vertex, face and edge
	 * counts and indexes from 0. NFF gives bare counts and indexes from 1. OBJ indexes from 1. WRL
	 * ends each face with -1 and lists only three faces.
	 */
	static final String OFF = "OFF\n# a tetrahedron\n4 4 6\n\n0 0 0\n1 0 0\n0 1 0\n0 0 1\n3 0 1 2\n3 0 1 3\n3 0 2 3\n3 1 2 3\n";
	static final String NFF = "4\n0 0 0\n1 0 0\n0 1 0\n0 0 1\n4\n3 1 2 3\n3 1 2 4\n3 1 3 4\n3 2 3 4\n";
	static final String OBJ = "v 0 0 0\nv 1 0 0\nv 0 1 0\nv 0 0 1\nf 1 2 3\nf 1 2 4\nf 1 3 4\nf 2 3 4\n";
	static final String WRL = "#VRML V1.0 ascii\nCoordinate3 {\n point [ 0 0 0, 1 0 0, 0 1 0, 0 0 1 ]\n}\n"
	                        + "IndexedFaceSet {\n coordIndex [ 0, 1, 2, -1, 0, 1, 3, -1, 1, 2, 3, -1 ]\n}\n";

	String file( String name, String text ) throws IOException {
		// The folder is fresh for each test, so files from one test never reach another.
		Path p = dir.resolve( name );
		Files.writeString( p, text );
		return p.toString();
	}

	/** Paints the object as Window3d does and returns the image. */
	static BufferedImage paint( Object3d o ) {
		BufferedImage img = new BufferedImage( 200, 200, BufferedImage.TYPE_INT_RGB );
		Graphics g = img.getGraphics();
		g.setColor( Color.white );
		g.fillRect( 0, 0, 200, 200 );
		// The background is filled white first, so every non-white pixel counted later was painted
		// by the object.
		o.paintOffscreen( g, 200, 200 );
		return img;
	}

	/** Counts pixels that are not white; with shaded, only the cyan fill of shaded facets. */
	static int count( BufferedImage img, boolean shaded ) {
		int n = 0;
		for ( int x = 0; x < img.getWidth(); x++ )
			for ( int y = 0; y < img.getHeight(); y++ ) {
				int rgb = img.getRGB( x, y ) & 0xffffff;
				int r = rgb >> 16, g = ( rgb >> 8 ) & 0xff, b = rgb & 0xff;
				// For example, pure black counts only in the unshaded mode, since its green and
				// blue are 0.
				if ( shaded ? ( r < 128 && g > 100 && b > 100 ) : rgb != 0xffffff )
					n++;
			}
		return n;
	}

	@ParameterizedTest
	@CsvSource( { "m.off, true", "m.nff, true", "m.obj, false", "m.wrl, false" } )
	void eachFileKindIsLoadedAndDrawn( String name, boolean shaded ) throws IOException {
		// The extension picks the fixture. The CSV flag expects OFF and NFF to paint shaded
		// facets, while OBJ and WRL are only checked for non-white pixels.
		String text = name.endsWith( "off" ) ? OFF : name.endsWith( "nff" ) ? NFF : name.endsWith( "obj" ) ? OBJ : WRL;
		Object3d o = new Object3d( new Dimension( 200, 200 ) );
		assertNotNull( o.loadModel( file( name, text ) ) );
		// The 300-pixel floor catches a load that succeeds but draws almost nothing.
		assertTrue( count( paint( o ), shaded ) > 300 );
	}

	@Test
	void builtModelsAreDrawnShaded() {
		// Models built in code go through loadModel(FacetedObject) instead of a file, and must
		// fill more than 1000 shaded pixels.
		for ( FacetedObject fo : new FacetedObject[] { Torus.create( 12, 6 ), MoebiusStrip.create( 24 ) } ) {
			Object3d o = new Object3d( new Dimension( 200, 200 ) );
			assertNotNull( o.loadModel( fo ) );
			assertTrue( count( paint( o ), true ) > 1000 );
		}
	}

	@Test
	void failedLoadsShowErrorInModel() throws IOException {
		// Five failing cases: an unknown extension, a missing OBJ, an OBJ face with a non-number,
		// a missing OFF, and an OFF header with a non-number. Each must return null, report the
		// error in message and still paint more than 50 non-white pixels.
		for ( String name : new String[] { file( "model.txt", OBJ ), dir.resolve( "missing.obj" ).toString(),
		                                   file( "bad.obj", "v 0 0 0\nv 1 0 0\nf 1 2 x\n" ),
		                                   dir.resolve( "missing.off" ).toString(), file( "bad.off", "OFF\n3 x 1\n" ) } ) {
			Object3d o = new Object3d( new Dimension( 200, 200 ) );
			assertNull( o.loadModel( name ) );
			assertTrue( o.message.contains( "load model error" ), o.message );
			assertTrue( count( paint( o ), false ) > 50 );
		}
	}

	@Test
	void offFacesOfMoreThanSixVerticesOrNoFacesArePainted() throws IOException {
		// A seven-sided face must still paint shaded. Loading a second file into the same object,
		// one with zero faces, must leave no shaded pixel.
		String heptagon = "OFF\n7 1 7\n1 0 0\n.6 .8 0\n-.2 1 0\n-.9 .4 0\n-.9 -.4 0\n-.2 -1 0\n.6 -.8 0\n7 0 1 2 3 4 5 6\n";
		Object3d o = new Object3d( new Dimension( 200, 200 ) );
		assertNotNull( o.loadModel( file( "h.off", heptagon ) ) );
		assertTrue( count( paint( o ), true ) > 300 );
		assertNotNull( o.loadModel( file( "p.off", "OFF\n3 0 0\n0 0 0\n1 0 0\n0 1 0\n" ) ) );
		assertEquals( 0, count( paint( o ), true ) );
	}

	@Test
	void facesBeyondTheFirstFacesCountAreIgnored() throws IOException {
		// Both parsers must give the same three faces, with NFF's 1-based indices shifted to
		// 0-based. The second face line lists four indices, but the expected row holds only its
		// first three.
		FacetedObject off = FileParse.readOffObject( file( "m.off", "OFF\n4 3 5\n0 0 0\n1 0 0\n0 1 0\n1 1 0\n3 0 1 2\n4 1 3 2 0\n3 0 2 3\n" ) );
		FacetedObject nff = FileParse.readNffObject( file( "m.nff", "4\n0 0 0\n1 0 0\n0 1 0\n1 1 0\n3\n3 1 2 3\n4 2 4 3 1\n3 1 3 4\n" ) );
		for ( FacetedObject fo : new FacetedObject[] { off, nff } )
			assertArrayEquals( new int[][] { { 0, 1, 2 }, { 1, 3, 2 }, { 0, 2, 3 } }, fo.vindex );
	}

	@Test
	void filesEndingWithoutLineEndOrEarlyAreRead() throws IOException {
		// Three short inputs: a last face line with no final newline, an OFF that stops after two
		// of its three vertices, and a WRL with points but no faces. The preemptive timeouts turn
		// a read that loops at end of file into a failure after 5 seconds instead of a hang.
		String noLineEnd = file( "n.off", "OFF\n3 1 3\n0 0 0\n1 0 0\n0 1 0\n3 2 1 0" );
		String cut = file( "c.off", "OFF\n3 1 3\n0 0 0\n1 0 0\n" );
		String points = file( "p.wrl", "Coordinate3 {\n point [ 0 0 0, 1 0 0 ]\n}\n" );
		FacetedObject fo = assertTimeoutPreemptively( Duration.ofSeconds( 5 ), () -> FileParse.readOffObject( noLineEnd ) );
		assertArrayEquals( new int[] { 2, 1, 0 }, fo.vindex[0] );
		assertEquals( 0, assertTimeoutPreemptively( Duration.ofSeconds( 5 ), () -> FileParse.readOffObject( cut ) ).f );
		assertEquals( 2, assertTimeoutPreemptively( Duration.ofSeconds( 5 ), () -> new Model3D( points, 0 ) ).nvert );
	}

	@Test
	void nffFacesAreOneBasedAndMayEndEarly() throws IOException {
		// The header promises 2 faces but only one follows, and f still reads 2. The indices 3 1 2
		// become 2 0 1.
		FacetedObject fo = FileParse.readNffObject( file( "m.nff", "3\n0 0 0\n1 0 0\n0 1 0\n2\n3 3 1 2\n" ) );
		assertArrayEquals( new int[] { 2, 0, 1 }, fo.vindex[0] );
		assertEquals( 2, fo.f );
	}

	@Test
	void objFacesSkipTextureIndicesAndUnloadedVertices() throws IOException {
		// Each OBJ face entry keeps only the vertex number before its first slash. The triangle
		// gives three edges, and the face 1 2 9 adds only 0-1, since vertex 9 was never loaded:
		// four edges in all.
		Model3D m = new Model3D( file( "m.obj", "v 0 0 0\nv 1 0 0\nv 0 1 0\nf 1/4/7 2//5 3/6\nf 1 2 9\n" ) );
		assertEquals( 4, m.ncon );
		assertArrayEquals( new short[] { 1, 2 }, m.con[1] );
		assertArrayEquals( new short[] { 0, 1 }, m.con[3] );
	}

	@Test
	void wrlIndicesCountFromTheLastPointBlock() throws IOException {
		// The two point blocks give 5 vertices. coordIndex counts from the start of the second
		// block, so 0 1 2 means vertices 2 3 4, and the closing edge 4-2 is stored as 2-4.
		Model3D m = new Model3D( file( "m.wrl", "point [ 0 0 0, 1 0 0 ]\nnext\npoint [ 0 0 1, 1 0 1, 0 1 1 ]\nend\n"
		                                      + "coordIndex [ 0, 1, 2, -1 ]\n" ), 0 );
		assertEquals( 5, m.nvert );
		assertEquals( 3, m.ncon );
		assertArrayEquals( new short[] { 2, 3 }, m.con[0] );
		assertArrayEquals( new short[] { 2, 4 }, m.con[2] );
	}
}
