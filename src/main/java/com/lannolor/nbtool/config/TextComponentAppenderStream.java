/*
 * Serves as an OutputStream for log4j writer appenders and turns written bytes into text for
 * JTextArea components. Instances are shared per name through a static registry. Text written
 * before any area is attached collects in a buffer, which the first attached area receives; after
 * that, every write goes to all attached areas.
 */
package com.lannolor.nbtool.config;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JTextArea;

public class TextComponentAppenderStream extends OutputStream {
	
	
	private static Map<String, TextComponentAppenderStream> instances = new HashMap<String, TextComponentAppenderStream>();  
	private String name;
	private StringBuffer buffer;
	private List<JTextArea> appenderComponents;
	
	private TextComponentAppenderStream(String name) {
		super();
		this.name = name;
		buffer = new StringBuffer();
		appenderComponents = new Vector<JTextArea>();
	}
	
	
	public static TextComponentAppenderStream getInstance(String name) {
		 TextComponentAppenderStream instance = instances.get(name);
		 if (instance == null) {
			 instance = new TextComponentAppenderStream(name);
			 instances.put(name, instance);
		 }
		 return instance;
	}
	
	
	public static void clear() {
		// Only the registry is replaced: streams already held by appenders keep working, but the
		// next getInstance for their name creates a new stream.
		instances = new HashMap<String, TextComponentAppenderStream>();
	}


	public void addAppenderComponent(JTextArea appenderComponent) {
		// text logged before the first component was attached goes into it
		if (appenderComponents.size() == 0) {
			appenderComponent.append(buffer.toString());
			appenderComponent.setCaretPosition(appenderComponent.getText().length());
		} 
		// Areas added after the first get no earlier text, and the buffer is kept but no longer
		// grows.
		appenderComponents.add(appenderComponent);
	}


	public String getText() {
		return appenderComponents.size() > 0 ? appenderComponents.get(0).getText() : buffer.toString();
	}
	
	
	public void append(String text) {
		if (appenderComponents.size() == 0) {
				buffer.append(text);
		} else {
			for (JTextArea appenderComponent : appenderComponents) {
				appenderComponent.append(text);
				// Moving the caret to the end keeps the newest text in view.
				appenderComponent.setCaretPosition(appenderComponent.getText().length());
			}	
		}
    }

	@Override
	public void write(byte[] bytes) throws IOException {
		String text = new String(bytes);
		append(text);
	}

	@Override
	public void write(byte[] bytes, int off, int len) throws IOException {
		String text = new String(bytes, off, len);
		append(text);
	}

	@Override
	public void write(int b) throws IOException {
		// Each byte is decoded on its own with the platform charset.
		byte bytes[] = new byte[1];
		bytes[0] = (byte)b;
		String text = new String(bytes);
		append(text);
	}
}
