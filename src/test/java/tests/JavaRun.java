package tests;

import java.io.File;
import java.lang.ProcessBuilder.Redirect;
import java.util.ArrayList;
import java.util.List;

// The exit status and standard output of a program run in its own JVM.
record JavaRun(int exit, String output)
{
	// Starts a main class and its arguments in dir (null for this one), with this JVM's class path.
	static JavaRun start(File dir, String... args) throws Exception
	{
		List<String> command = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path")));
		command.addAll(List.of(args));
		Process process = new ProcessBuilder(command).directory(dir).redirectError(Redirect.INHERIT).start();
		String output = new String(process.getInputStream().readAllBytes());
		return new JavaRun(process.waitFor(), output);
	}
}
