package tests.exceptions;

// Thrown by a test to fail with a message meant for the reader.
public class InformativeException extends RuntimeException
{
	public InformativeException(String message)
	{
		super(message);
	}
}
