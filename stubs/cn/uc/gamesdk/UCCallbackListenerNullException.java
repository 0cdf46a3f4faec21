// Stand-in for the UC game SDK (sign-in and payment service, not available here).
package cn.uc.gamesdk;

public class UCCallbackListenerNullException extends Exception
{
	public UCCallbackListenerNullException( String message )
	{
		super( message );
	}
}
