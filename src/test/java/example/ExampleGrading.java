package example;

// The grading run of the same suites: its class name holds "Grading".
public class ExampleGrading extends ExampleCI
{
	public static void main(String[] args)
	{
		new ExampleGrading();
	}
}
