/*
 * Lazily creates one Config on the first getConfig call and returns that same instance on every
 * later call.
 */
package com.zenladex.namethatpic;

import android.app.Application;

import com.zenladex.namethatpic.util.Config;

public class NameTheThatPicApp extends Application {

	Config config;
	
	public Config getConfig(){
		if( config == null){
			config = new Config(this);
		}
		return config;
	}
	
	
	
}
