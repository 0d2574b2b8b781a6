package example;

import cse332.exceptions.NotYetImplementedException;
import tests.TestsUtility;
import tests.exceptions.InformativeException;

// A suite of the project whose tests are run: one test passes, one fails, one meets unfinished code.
public class ExampleSuite extends TestsUtility
{
	private static int[] data;

	public static void main(String[] args)
	{
		new ExampleSuite();
	}

	public static void init()
	{
		System.out.println("Hidden by TestRunner");
		data = new int[] {3, 1, 2};
	}

	public static boolean sumIsSix()
	{
		return data[0] + data[1] + data[2] == 6;
	}

	public static boolean smallestFirst()
	{
		if (data[0] > data[1])
			throw new InformativeException("the smallest value is not first");
		return true;
	}

	public static boolean sorts()
	{
		sort(data);
		return data[0] == 1;
	}

	private static void sort(int[] array)
	{
		throw new NotYetImplementedException();
	}
}
