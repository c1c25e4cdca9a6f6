/*
 * Fetches the node tracker's listing pages with Jsoup and turns qualifying table rows into enode
 * URLs, all appended to one shared list. It then writes one admin.addPeer call per URL to the file
 * named by the first argument. example drives the flow, calling parseTable once per page and
 * printAddpeer once at the end.
 */
package solririo;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class BasicScraper {
	public static void example(String[] args) {

        //try read site and magic find
        print("Scraping...");
        try {
        	
        	LinkedList<String> enodeList = new LinkedList<String>();

        	// The system property nodetracker.url, when set, replaces the node tracker's address.
        	String url = System.getProperty("nodetracker.url", "https://etherscan.io/nodetracker/nodes");
        	Document doc = Jsoup.connect(url).get();
 	        print("Scraping page: " + doc.title());
 	        
 	        // Page one is fetched without a query parameter, and the loop adds pages 2 through 9,
 	        // so nine pages in all are requested.
 	        parseTable(doc, enodeList);

        			
            for(int i=2; i<10; i++) {

    	        doc = Jsoup.connect(url + "?p="+i).get();
    	        print("Scraping page: " + doc.title() + " - " + i);
    	        
    	        parseTable(doc,enodeList);
            }
            
            print("Retrieved " + enodeList.size() + " enodes.");
            // args[0] must hold the output path; with no arguments an
            // ArrayIndexOutOfBoundsException escapes, since only IOException is caught.
            print("Saving to file " + args[0] + " ...");
            
            printAddpeer(args[0], enodeList);
            
	        print("Done.");
	        

        } catch (IOException e) {
            // A failed fetch or write skips the remaining pages and the save, yet "done" is still
            // printed.
            e.printStackTrace();
        }
        
        print("done");
        
    }
    
    public static void print(String msg) {
            System.out.println(msg);
    }
    
    /**
     * Parsuje tabulku z dokumentu.
     */
    private static void parseTable(Document doc, LinkedList<String> res) {

         Element table = doc.select("table").get(0); //select the first table.
         Elements rows = table.select("tbody").get(0).select("tr");

        for (int i = 1; i < rows.size(); i++) { //skip the first row.
            Element row = rows.get(i);
            Elements cols = row.select("td");
            
            //adresu s portem 0 vynechame
            if (! cols.get(3).text().equals("0"))
            	res.add("enode://" + cols.get(0).text() + "@" + cols.get(2).text() + ":" + cols.get(3).text());

        }    	
    }
    
    /**
     *  Vytiskne do souboru admin.addPeer(...) pro vsechny peery.
     */
    private static void printAddpeer(String fileName, LinkedList<String> enodeList) throws IOException {
    	BufferedWriter bw = new BufferedWriter(new FileWriter(fileName));
    	Iterator<String> iter = enodeList.iterator();
    	while(iter.hasNext()) {
    		bw.write("admin.addPeer(\"" + iter.next() + "\")");
    		bw.newLine();
    	}
    	bw.close();
    }
    

}
