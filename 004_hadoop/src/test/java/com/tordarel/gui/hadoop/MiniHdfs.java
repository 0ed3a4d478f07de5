/*
 * Starts a one-DataNode MiniDFSCluster through reflection, from a class loader over the jars in
 * test-lib whose parent is only the platform loader, so it shares none of the test's own classes.
 * Tests read the NameNode port and call close to shut the cluster down.
 */
package com.tordarel.gui.hadoop;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;

/**
 * A one-DataNode HDFS on localhost for the tests, from the Hadoop test cluster jars that the build
 * copies to 004_hadoop/target/test-lib; loaded apart from the bundles, it is reached over its port
 * only.
 */
class MiniHdfs implements AutoCloseable {

	private final Object cluster;
	final int port;

	MiniHdfs() throws Exception {
		// designer.home must be set; if the folder is missing, listFiles returns null and the
		// constructor fails on jars.length.
		File lib = new File(System.getProperty("designer.home"), "004_hadoop/target/test-lib");
		File[] jars = lib.listFiles();
		URL[] urls = new URL[jars.length];
		for (int i = 0; i < jars.length; i++) {
			urls[i] = jars[i].toURI().toURL();
		}
		ClassLoader loader = new URLClassLoader(urls, ClassLoader.getPlatformClassLoader());
		ClassLoader contextLoader = Thread.currentThread().getContextClassLoader();
		// The context loader is switched while the cluster is built, so code that loads classes
		// through it finds the Hadoop classes. The finally block puts the caller's loader back
		// even when building fails.
		Thread.currentThread().setContextClassLoader(loader);
		try {
			Class<?> confClass = loader.loadClass("org.apache.hadoop.conf.Configuration");
			Object conf = confClass.getConstructor().newInstance();
			// Each cluster gets a fresh temporary base directory of its own.
			confClass.getMethod("set", String.class, String.class).invoke(conf, "hdfs.minidfs.basedir",
					Files.createTempDirectory("minihdfs").toString());
			Class<?> builderClass = loader.loadClass("org.apache.hadoop.hdfs.MiniDFSCluster$Builder");
			Object builder = builderClass.getConstructor(confClass).newInstance(conf);
			builderClass.getMethod("numDataNodes", int.class).invoke(builder, 1);
			cluster = builderClass.getMethod("build").invoke(builder);
			port = (Integer) cluster.getClass().getMethod("getNameNodePort").invoke(cluster);
		} finally {
			Thread.currentThread().setContextClassLoader(contextLoader);
		}
	}

	@Override
	public void close() throws Exception {
		cluster.getClass().getMethod("shutdown").invoke(cluster);
	}
}
