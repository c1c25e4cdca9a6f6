/*
 * Entry point that passes the command-line arguments straight to the scraper's run.
 */
package solririo;

public class SolriRio {

	public static void main(final String [] args) {
		
		BasicScraper.example(args);
	}

}
