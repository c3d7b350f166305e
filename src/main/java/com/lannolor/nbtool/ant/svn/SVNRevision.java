/*
 * Runs the svnversion tool on a working copy path and keeps a single revision number from its
 * output. The constructor calls obtainVersion at once. That method starts the process, gathers
 * standard output and standard error, reduces the output to the digits after its last colon, and
 * stores the error text. Callers then read the revision and check it with isValidRevision or
 * hasErros. They may change setUsingSingleQuote and call obtainVersion again, which overwrites
 * both revision and error.
 */
package com.lannolor.nbtool.ant.svn;

import com.lannolor.nbtool.config.ApplicationConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.log4j.Logger;

public class SVNRevision {

	private static Logger log = Logger.getLogger(SVNRevision.class);
	/**
	 * Used when no tool path is given, so the operating system resolves the name through its
	 * search path.
	 */
	private static String svnVersionDefaultPath = "svnversion";
	private String revision;
	private boolean usingSingleQuote;
	private String projectPath;
	private String svnVersionPath;
	/**
	 * An empty string means no error; otherwise it holds trimmed standard error text or the
	 * IOException text.
	 */
	private String error;

	public SVNRevision(String projectPath, String svnVersionPath)
	{
		this.projectPath = projectPath;
		this.svnVersionPath = svnVersionPath;

		if(this.svnVersionPath == null)
		{
			this.svnVersionPath = svnVersionDefaultPath;
		}

		this.error = "";
		obtainVersion();
	}

	public boolean isValidRevision()
	{
		return isValidRevisionImpl(this.revision);
	}

	/**
	 * parseInt accepts only an optional sign and int-range digits, so "9545" is valid while
	 * "4168M", "" or null are not.
	 */
	public boolean isValidRevisionImpl(String ver) {
		if (ver != null)
		{
			try
			{
				Integer.parseInt(ver);
				return true;
			}
			catch (NumberFormatException e)
			{
				return false;
			}
		}
		return false;
	}

	public String getRevision() {
		return revision;
	}

	public String getError() {
		return error;
	}

	public boolean hasErros() {
		// The exit code is never read; only standard error text or a failed start counts as an
		// error.
		return error.length() != 0;
	}

	public boolean isUsingSingleQuote() {
		return usingSingleQuote;
	}

	public void setUsingSingleQuote(boolean usingSingleQuote) {
		this.usingSingleQuote = usingSingleQuote;
	}

	public void obtainVersion()
	{
		StringBuilder output = new StringBuilder();
		StringBuilder error = new StringBuilder();

		try
		{
			// build command
			StringBuilder command = new StringBuilder();
			// This string goes only into the debug log; a path with spaces still reaches the
			// process intact because exec takes an argument array.
			command.append(this.svnVersionPath);
			command.append(" ");
			command.append("-n");
			command.append(" ");
			command.append("\"");
			command.append(this.projectPath);

			if(!usingSingleQuote)
			{
				command.append("\"");
			}
			
			log.debug("command = " + command);

			// run command
			Process p = Runtime.getRuntime().exec(new String[] {this.svnVersionPath, "-n", this.projectPath});

			BufferedReader stdInput = new BufferedReader(new InputStreamReader(p.getInputStream()));
			BufferedReader stdError = new BufferedReader(new InputStreamReader(p.getErrorStream()));

			String s = null;

			// Standard output is read fully before standard error, and lines are joined with no
			// separator.
			while( (s = stdInput.readLine()) != null )
			{
				output.append(s);
			}

			while( (s = stdError.readLine()) != null )
			{
				error.append(s);
			}
			// Both streams are read to their end; this closes them and the process.
			p.destroy();

			// The -n option stops svnversion printing a trailing newline; trim removes any other
			// surrounding whitespace.
			this.revision = output.toString().trim();
			log.debug("output = " + this.revision);
			
			createDistinctRevision(this.revision);

			this.error = error.toString().trim();
			log.debug("error = " + this.error);
		}
		catch(IOException ex)
		{
			error.append(ex.toString());
			this.error = error.toString().trim();
			// When the process cannot start, there is no revision.
			revision = null;
		}
		log.debug("error = " + this.error);
	}
	
	// e.g. 1:9545MS -> 9545
	private void createDistinctRevision(String rev)
	{
		// Digits before the last colon are discarded and other characters are skipped, so
		// "4123:4168M" gives 4168. Output with no digits, such as "Unversioned directory", is kept
		// as it is, so it is no valid revision.
		if (rev != null) {
			StringBuilder sb = new StringBuilder();
			for(int i=0; i<rev.length(); i++) {
				// A single-character substring is tested against \d, which in Java matches only
				// ASCII 0 to 9.
				if (rev.substring(i,i+1).matches("\\d")) {
					sb.append(rev.charAt(i));
				} else if (rev.charAt(i) == ':') {
					sb = new StringBuilder();
				}
			}
			revision = sb.toString();
			if (revision.length() == 0) {
				revision = rev;
			}
			log.debug("input: " + rev + ", DistinctRevision = " + sb.toString());
		}
	}

	/**
	 * Manual check that runs svnversion on a fixed local path and logs the revision, its validity
	 * and the error text.
	 */
	public static void main(String[] args){

		ApplicationConfig.setupDebugLogger();
		
		SVNRevision rev = new SVNRevision("C:\\Documents and Settings\\user\\.hudson\\jobs\\mobiletest\\workspace\\mobiletest", null);
		log.debug("Revision: "+rev.getRevision());
		log.debug("Revision valid: "+rev.isValidRevision());
		log.debug("Revision valid: "+rev.getError());
	}
}
