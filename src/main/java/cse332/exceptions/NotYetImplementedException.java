package cse332.exceptions;

// Thrown by the tested project's methods that are not written yet.
public class NotYetImplementedException extends RuntimeException
{
	public NotYetImplementedException()
	{
		super("not yet implemented");
	}
}
