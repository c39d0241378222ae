/*
 * Hands out QRBusApiImpl instances that all share one single-thread executor.
 */
package com.briratia.app.traffic_qrbus.sdk;

import com.briratia.app.traffic_qrbus.sdk.impl.QRBusApiImpl;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WeconexQRBusAPIFactory {
	
	//单线程线程池
	private static final ExecutorService threadPool = Executors.newSingleThreadExecutor();
	
	/**
	 * A new implementation is built on each call, but every instance receives the same executor.
	 */
	public static WeconexQRBusAPI createWeconexQRBusAPI() {
		return new QRBusApiImpl(threadPool);
	}
}
