// Stand-in for the UC game SDK (sign-in and payment service, not available here).
package cn.uc.gamesdk;

public class UCFloatButtonCreateException extends Exception
{
	public UCFloatButtonCreateException( String message )
	{
		super( message );
	}
}
