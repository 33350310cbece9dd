/*
 * Runs on the UI thread after an even-numbered acceptance; it calls a() on the current
 * fullscreenAd, then stores a new one obtained from adManager.a.
 */
package com.mibenor.dicksizeprank.actividades;

class AdShowRunnable implements Runnable
{
	final AcceptClickListener clickListener;

	AdShowRunnable(final AcceptClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void run() 
	{
		clickListener.listener.activity.fullscreenAd.a();
		clickListener.listener.activity.fullscreenAd = clickListener.listener.activity.adManager.a(clickListener.listener.activity, null);
	}
}
