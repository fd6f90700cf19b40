/*
 * Holds a single static check that decides whether a package appears installed by looking for its
 * data folder by path.
 */
package com.dalbevex.xfbroker.util;

import java.io.File;

/**
 * Helpers for handing a route over to an installed map app.
 */
public class AMapUtil {

	/** True when the app's data folder exists, i.e. the package is installed. */
	public static boolean isInstallByRead(String packageName) {
		// A null name gives false without touching the file system.
		return packageName != null && new File("/data/data/" + packageName).exists();
	}
}
