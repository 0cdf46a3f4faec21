// Stand-in for the UC game SDK (sign-in and payment service, not available here).
package cn.uc.gamesdk.info;

public class FeatureSwitch
{
	private boolean payHistory;
	private boolean logout;

	public FeatureSwitch( boolean payHistory, boolean logout )
	{
		this.payHistory = payHistory;
		this.logout = logout;
	}
}
