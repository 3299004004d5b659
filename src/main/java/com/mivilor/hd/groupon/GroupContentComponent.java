/*
 * Abstract base whose constructor takes the activity and sort button; subclasses implement init.
 */
package com.mivilor.hd.groupon;

import android.widget.Button;

public abstract class GroupContentComponent {
	

	public GroupContentComponent(GroupOnActivity mainActivity,Button hdCommonTitleSort) {
	}
	
	public abstract  void init();
}
