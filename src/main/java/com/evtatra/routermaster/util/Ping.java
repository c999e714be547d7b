/*
 * Decides whether a host answers by running the system ping command with a packet count and a
 * deadline, then counting reply lines in its output. isReachable is true only when every requested
 * ping produced a reply line.
 */
package com.evtatra.routermaster.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Ping {
	public static final String TAG ="Ping";
	private String remoteIpAddress;
	private final int pingTimes;
	private int timeOut;

	/**
	 * 
	 * @param remoteIpAddress remote the address of a network entity
	 */
	public Ping(String remoteIpAddress,int pingTimes, int timeOut) {
		this.remoteIpAddress = remoteIpAddress;
		this.pingTimes= pingTimes;
		this.timeOut = timeOut;
	}

	public boolean isReachable() {
		Runtime mRuntime = Runtime.getRuntime();
		Process mProcess = null;
		boolean reachable = false;
		BufferedReader mReader = null; 
		// Example: 3 pings with timeOut 5 run "ping -c 3 -w 5 host"; -w is ping's overall deadline
		// in seconds.
		String command =  "ping -c "+pingTimes+" -w "+timeOut+" "+remoteIpAddress;
		try {
			mProcess = mRuntime.exec(command);
			if (mProcess == null)
				return reachable;
			InputStream mInputStream = mProcess.getInputStream();
			mReader = new BufferedReader( new InputStreamReader(mInputStream));
			String error = null;
			int normalCount = 0;
			while(true){
				error = mReader.readLine();
				if (error == null)
					break;
				normalCount += getCheckResult(error);
			}
			// The count must match exactly: with pingTimes 3, two reply lines give false, and any
			// exception also leaves false.
			if (normalCount == pingTimes)
				reachable = true;
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			try {
				if (mReader != null)
					mReader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (mProcess != null)
				mProcess.destroy();
		}
		return reachable;
	}
	
	private static int getCheckResult(String line){
		int statusFlag = 0;
		// A line scores 1 when it contains ttl= followed by digits, in any letter case, as ping's
		// per-reply lines do; summary lines score 0.
		Pattern pin = Pattern.compile("(ttl=\\d+)[( time=\\d+ ms)|( time=\\s+)]", Pattern.CASE_INSENSITIVE);
		Matcher matcher = pin.matcher(line);
		if(matcher.find())
		  statusFlag=1;
		return statusFlag;
	}  
}
