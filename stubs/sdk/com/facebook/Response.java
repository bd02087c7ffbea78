/*
 * Stand-in for the Facebook SDK 3.x Response: no Facebook here; holds the graph object that the
 * Request stand-in answers with (null when there is none).
 */
package com.facebook;

import com.facebook.model.GraphObject;

/**
 * Holds no error, unlike the SDK's Response.
 */
public class Response {

	private final GraphObject graphObject;

	Response(GraphObject graphObject) {
		this.graphObject = graphObject;
	}

	public GraphObject getGraphObject() {
		return graphObject;
	}
}
