/*
 * Runs submitted Runnables on one lazily created, shared pool of five daemon threads; callers get
 * the singleton from getInstance and hand work to pushRunnale, which queues it whenever all five
 * threads are busy.
 */
package com.jaltalix.hunchelaila.net;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 线程池：执行 HttpClientUtils 生成的请求
 */
public class HttpClientManager {

	private static HttpClientManager instance;
	// 守护线程，不阻止进程退出
	private ExecutorService pool = Executors.newFixedThreadPool(5, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "HttpClientManager");
			t.setDaemon(true);
			return t;
		}
	});

	private HttpClientManager() {
	}

	public static synchronized HttpClientManager getInstance() {
		if (instance == null) {
			instance = new HttpClientManager();
		}
		return instance;
	}

	/**
	 * 加入线程池并执行
	 */
	public void pushRunnale(Runnable runnable) {
		pool.execute(runnable);
	}
}
