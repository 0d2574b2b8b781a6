/*
 * Reads a markdown feedback file from the working directory, splits it around its level-two
 * headers, and later rewrites it with fresh unit test output. The text before the first header and
 * everything from the second header on are kept. The constructor must run loadFile, loadContents
 * and parseContents in that order, since each one reads the flag or fields the previous one set.
 * The team line in the preamble is rewritten only if getStudentNames runs before writeToFile.
 */
package tests;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

public class FeedbackFile 
{
	private Format fmt;
	private String filename;
	protected String project;
	protected String student_names;
	protected boolean HAS_FEEDBACK_FILE;
	protected boolean HAS_MANUAL_GRADING;
	private File file;
	private String file_contents;
	private String preamble;
	private String manual_results;

	public FeedbackFile()
	{
		fmt = new Format();
		filename = "feedback.md";
		project = "";
		student_names = "";

		try 
		{ 
			// Keeps only the last path segment of the working directory, e.g. "/home/u/p2" gives
			// "p2"; this is the id matched against projects.json. If the path cannot be resolved,
			// the project stays empty.
			project = (new File(".")).getCanonicalPath().replaceAll(".*/", ""); 
		}
		catch (IOException e) {}

		loadFile();
		loadContents();
		parseContents();
	}

	private void loadFile()
	{
		file = new File(filename);
		HAS_FEEDBACK_FILE = file.exists();
	}
	
	private void loadContents()
	{
		if(HAS_FEEDBACK_FILE)
		{
			try
			{ 
				Scanner scan = new Scanner(file);
				// The end-of-input delimiter makes the whole file a single token; an empty file has none.
				file_contents = scan.useDelimiter("\\Z").hasNext() ? scan.next() : "";
				scan.close();
			}
			catch (FileNotFoundException e)
			{
				HAS_FEEDBACK_FILE = false;
				return;
			}
		}
	}

	private void parseContents()
	{
		if(HAS_FEEDBACK_FILE)
		{
			// The first header match marks where the automated section starts and is replaced by a
			// fixed "## Unit Tests ##" header; with no header at all, begin stays 0 and the
			// preamble is just that header.
			Matcher headerMatcher = Pattern.compile("## [ a-zA-Z]* ##").matcher(file_contents);
			String auto_results_header = "## Unit Tests ##";
			int begin = 0;
			if (headerMatcher.find())
				begin = headerMatcher.start();
			
			preamble = file_contents.substring(0, begin) + auto_results_header;
			
			// A second header starts the manually graded section, which is kept verbatim to the
			// end of the file.
			if(headerMatcher.find())
			{
				HAS_MANUAL_GRADING = true;
				begin = headerMatcher.start();
				manual_results = file_contents.substring(begin);
			}
		}
	}
	
	protected String getStudentNames()
	{
		try
		{
			File projectsJSON = new File("../../projects.json");
			Scanner scan = new Scanner(projectsJSON);
			String projectsString = scan.useDelimiter("\\Z").next();
			scan.close();
			
			JSONArray projects = (JSONArray) JSONValue.parse(projectsString);
			for(int i=0; i<projects.size(); i++)
			{
				JSONObject proj = (JSONObject) projects.get(i);
				if(proj.get("id").equals(project))
				{
					JSONArray students = (JSONArray) proj.get("students");
					for(int j=0; j<students.size(); j++)
					{
						JSONObject stu = (JSONObject) students.get(j);
						// Each student is prefixed with " and ", so two students give " and A (1)
						// and B (2)"; the substring below drops the first five characters to leave
						// "A (1) and B (2)".
						student_names = student_names + " and " + stu.get("name") + " (" + stu.get("id") + ")";
					}
					break;
				}
			}
		}
		catch (FileNotFoundException e) {}

		if(student_names.length() > 0)
		{
			student_names = student_names.substring(5);

			// The preamble exists only when a feedback file was parsed, so the team line is
			// replaced only in that case.
			if(HAS_FEEDBACK_FILE)
				preamble = preamble.replaceAll("\\*\\*Team:\\*\\*(.*)<br />", "**Team:** " + student_names + " <br />");

			return project + ": " + student_names;
		}
		return project;	
	}

	protected String getManualScore()
	{
		String out = "";
		if(HAS_MANUAL_GRADING)
		{
			int man_points_earned = 0;
			int man_points = 0;
			String pointStr;
			Matcher matcher = Pattern.compile("`\\(([0-9]+)/([0-9]+)\\)`").matcher(manual_results);
			while (matcher.find())
			{
				pointStr = matcher.group();
				// For a match "`(7/10)`" the earned part is the text between "`(" and "/", i.e. 7,
				// and the possible part runs from after "/" to before ")`", i.e. 10; both are
				// summed over all matches.
				man_points_earned += Integer.parseInt(pointStr.substring(2, pointStr.indexOf('/')));
				man_points += Integer.parseInt(pointStr.substring(pointStr.indexOf('/')+1, pointStr.length()-2));
			}
			out = fmt.justifiedLine("Manual Score", fmt.points(man_points_earned, man_points));
		}
		return out;	
	}

	protected void writeToFile(String test_output)
	{
		if(HAS_FEEDBACK_FILE)
		{
			try 
			{
				// Opening the stream truncates the file, so the whole content is rebuilt from the
				// preamble, the new test output and the saved manual section.
				PrintStream stream = new PrintStream(file);
				stream.println(preamble);
				stream.print(test_output);
				if(HAS_MANUAL_GRADING)
					stream.println(manual_results);
				else
					stream.println();
				stream.close();
			}
			catch (FileNotFoundException e) 
			{
				e.printStackTrace();
			}
		}
	}
}
