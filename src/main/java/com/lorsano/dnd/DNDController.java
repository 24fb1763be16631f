package com.lorsano.dnd;

public class DNDController {
	//Records whether stuff has been dragged from the out view into the Zoo,
	//and whether stuff has been moved from the Zoo out of it

	private static boolean fromOutIntoZoo = false;
	private static boolean zooIntoOut = false;
	
	
	public static boolean getFromOutIntoZoo() {
		return fromOutIntoZoo;
	}
	public static void setFromOutIntoZoo(boolean fromOutIntoZoo) {
		DNDController.fromOutIntoZoo = fromOutIntoZoo;
	}

	public static boolean getZooIntoOut() {
		return zooIntoOut;
	}
	public static void setZooIntoOut(boolean zooIntoOut) {
		DNDController.zooIntoOut = zooIntoOut;
	}

}
