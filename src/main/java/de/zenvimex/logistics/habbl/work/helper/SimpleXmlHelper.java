/*
 * Lazily created singleton that hands out one shared Simple XML Persister for serializing and
 * deserializing annotated objects.
 */
package de.zenvimex.logistics.habbl.work.helper;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * Helps (de-)serializing xml objects
 */
public class SimpleXmlHelper {

	private Serializer serializer;

	private static SimpleXmlHelper instance;

	public static SimpleXmlHelper getInstance(){
		if (instance == null)
			instance = new SimpleXmlHelper();

		return instance;
	}

	public Serializer getSerializer() {

		// Created on the first request and reused after that.
		if (serializer == null)
			serializer = new Persister();

		return serializer;

	}
}
