// Stand-in for the Umeng update service: receives the update check's status and answer.
package com.umeng.update;

public interface UmengUpdateListener {
	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
