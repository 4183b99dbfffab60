/*
 * Turns the text of the mainGUI window into an HTML page in the cache directory and shows it in a
 * BrowserPanel. The constructor takes the text and the page path, run builds and writes the page,
 * and showBrowser opens that file, so run comes before showBrowser. Py2html splits the text into
 * HTML code and comments. Each comment's equation spans go to Design with image names from
 * StringTools, and the comments return where the HTML has a lone "$" line.
 */
package oblelin.ui.codeview;

import java.awt.Font;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import oblelin.ui.SetEnv;
import oblelin.ui.mainGUI;

public class CodeToHtml {


    private String jycode;
    private int fSize;
    private Font font;
    private String CacheDir;
    private String currentpage;
    private mainGUI win;
    private BrowserPanel bpanel;
    public CodeToHtml(mainGUI win,String filename) {
	this.win = win;
	this.jycode = win.getText();
	this.fSize = 16;
	this.font = new Font("Arial", Font.PLAIN,fSize);
	// Equation images and the page share this directory; for filename "a" the page is this
	// directory plus "a.html".
	this.CacheDir = SetEnv.DirPath + SetEnv.fSep + "cachedir" +SetEnv.fSep; 
	this.currentpage = CacheDir + filename + ".html";
    }

    public void run(){

        List<String> comments=null;
        String htmlcode=null;

        try{
            Py2html py2html =
                new Py2html(jycode, false); 
            py2html.convert();   
            comments = py2html.getComments();
	    htmlcode = py2html.getHTML();
        }
        catch(IOException e)
        {
            System.out.println(e); 
        }
        StringTools stool;
        List<String> tds;
        List<String> img;
        int nn; 

        String code; 
        List<String> commentsImg = new ArrayList<String>();
        for (int j= 0; j< comments.size();j++){
            String text = comments.get(j);  
            stool = new StringTools(text);
            // The "$$" spans are handled first, and the single "$" pass below works on this pass's
            // getOut() result.
            tds = stool.substringsBetween("$$","$$");
            img = stool.getImageFiles();
            for(int i=0;i<img.size();i++){
      		String filename =CacheDir+img.get(i);
      		// The i-th image file is paired with the i-th span, drawn one point above the 16-point
      		// page font.
      		String eq = tds.get(i);
      		new Design(win,eq,filename,fSize+1); 
      	    }
            String out= stool.getOut();

            stool = new StringTools(out);
            tds = stool.substringsBetween("$","$");
            img = stool.getImageFiles();
            for(int i=0;i<img.size();i++){
      		String filename =CacheDir+img.get(i);
      		String eq = tds.get(i);
      		new Design(win,eq,filename,fSize+1); 
      	    }
	    
            out= stool.getOut();
            commentsImg.add(out);
        }

	code="";
	String []temp_store=htmlcode.split("\n");
	nn=0;
	for(int j=0;j<temp_store.length;j++){
	    String line =temp_store[j];
	    // a line holding only "$" marks the place of the next comment block
	    if(line.equals("$")){
		  // Comments fill the "$" lines in order, and nn counts how many are placed.
		  String comme = commentsImg.get(nn);
		  code = code.concat("</pre><hr></div><div class=\"comment\">\n"
				     + comme
				     + "\n</div><div class=\"jycode\"><hr><pre>\n");
			       
		  nn++;
	    }else if(line.length()>0){
		// Empty lines are dropped, and every other line is copied with its newline.
		code = code.concat(line+"\n");
	    }
	}


	try{
	    FileWriter outFile = new FileWriter(currentpage);
	    PrintWriter fout = new PrintWriter(outFile);
	    fout.println(code);
	    fout.close();
	}catch(IOException e)
	    {
		e.printStackTrace();
	    }
    }  

    public void showBrowser(mainGUI win){
        File file;   
        URL url;
        file=new File(currentpage);
        url=null;
        try
        {
            // The URL comes from the path set in the constructor, so it points at the page run
            // wrote.
            url = file.toURL();
            String initialPage = url.toString();
            bpanel = new BrowserPanel(initialPage,font,win);
        }catch (MalformedURLException e){
            System.out.println("Don't worry,exception has been caught"+e);
        }catch (IOException e){
	    System.out.println(e.getMessage());	    
    	}
    }
    public BrowserPanel getBrowserPanel(){
	return bpanel;
    }
}
