package com.jp.protection.priv.pro.lserver.jmx;

import com.jp.protection.priv.pro.lserver.LicenseServer;
import com.jp.protection.priv.pro.lserver.LicensingStatisticsModule;
import com.jp.protection.priv.pro.lserver.mx.LicenseStatisticsNotification;
import com.jp.protection.priv.pro.lserver.mx.Statistics;

import javax.management.ListenerNotFoundException;
import javax.management.MBeanNotificationInfo;
import javax.management.NotificationBroadcasterSupport;
import javax.management.NotificationEmitter;
import javax.management.NotificationFilter;
import javax.management.NotificationListener;

/**
 * Implementation of the <code>Statistics</code> extends Statistics and implements a NotificationEmitter
 * interface
 * 
 */
public class JMXStatistics extends Statistics implements NotificationEmitter {
	
	/** JMX notification helper */
	protected NotificationBroadcasterSupport fNotificationBroadcasterSupport=
		new NotificationBroadcasterSupport();
	
	/**
	 * JMXStatistics constructor.
	 * @param licenseServer LicenseServer
	 */
	public JMXStatistics(LicenseServer licenseServer) {
		super (licenseServer);
	}
	
	/**
	 * Remove a listener for notification for this MBean.
	 * @param listener NotificationListener
	 * @param filter NotificationFilter -- the NotificationFilter to used
	 * @param obj Object -- the Object to sent via the notification back to the listener
	 * @exception ListenerNotFoundException The listener was not found
	 */
	public void removeNotificationListener(NotificationListener listener, 
			NotificationFilter filter, Object obj) throws ListenerNotFoundException {
		fNotificationBroadcasterSupport.removeNotificationListener(listener,filter,obj);
	}
	
	/**
	 * Adds a listener for notification for this MBean.
	 * @param listener NotificationListener
	 * @param filter NotificationFilter -- the NotificationFilter to used
	 * @param obj Object -- the Object to sent via the notification back to the listener
	 * @exception IllegalArgumentException The listener parameter is <code>null</code>.
	 */
	public void addNotificationListener(NotificationListener listener, 
			NotificationFilter filter, Object obj) throws IllegalArgumentException {
		fNotificationBroadcasterSupport.addNotificationListener(listener,filter,obj);
	}
	
	/**
	 * Remove a listener for notification for this MBean.
	 * @param listener NotificationListener
	 * @exception ListenerNotFoundException The listener was not found
	 */
	public void removeNotificationListener(NotificationListener listener) 
															throws ListenerNotFoundException {
		fNotificationBroadcasterSupport.removeNotificationListener(listener);
	}
	
	/** Notification strings. */
	private static final String[] notificationStrings= {
		decode("i\u00186&4`\u0019}8+f\u000e=''V\u001f2 +v\u001f:71+\u0008;5,b\u000e7"), // lserver.licenseStatistics.changed
		decode("Q\u00036t1q\n'=1q\u00020'bj\rs5bi\u000201,v\u000es7*d\u000541&") // The statistics of a license changed
	};
	
	/**
	 * Restores an encoded string constant.
	 * @param encoded String
	 * @return String
	 */
	private static String decode(String encoded) {
		char[] chars= encoded.toCharArray();
		for (int i= 0; i < chars.length; ++i) {
			int mask;
			switch (i % 5) {
				case 0: mask= 5; break;
				case 1: mask= 107; break;
				case 2: mask= 83; break;
				case 3: mask= 84; break;
				default: mask= 66; break;
			}
			chars[i]= (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
	
	/**
	 * Return the notification informations.
	 * @return MBeanNotificationInfo[]
	 */
	public MBeanNotificationInfo[] getNotificationInfo() {
		return new MBeanNotificationInfo[] {
			new MBeanNotificationInfo(new String[] { notificationStrings[0] },
			LicenseStatisticsNotification.class.getName(),
			notificationStrings[1]) 
		};
	}

	/**
	 * Sends a notification about changed license statistics.
	 * @param mod LicensingStatisticsModule
	 * @param msg java.lang.String
	 */
	@Override
	public void licenseStatisticsChanged(LicensingStatisticsModule mod, String msg) {
		fNotificationBroadcasterSupport.sendNotification(new JMXLicenseStatisticsNotification(this, msg));
	}
}
