// Part of the AMap map stand-in (not the SDK): reports the map loaded once its view is attached.
package com.amap.api.maps;

class MapLoadedTask implements Runnable {
	private final AMap map;

	MapLoadedTask(AMap map) {
		this.map = map;
	}

	@Override
	public void run() {
		map.mapLoaded();
	}
}
