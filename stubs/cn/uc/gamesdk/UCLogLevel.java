// Stand-in for the UC game SDK (sign-in and payment service, not available here).
package cn.uc.gamesdk;

public enum UCLogLevel
{
	DEBUG
}
