package com.lorsano.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.httpclient.methods.RequestEntity;

/**
 * Implements a request entity that streams the contents of a file. The content type is a fixed value.
 */
public class FileRequestEntity implements RequestEntity {

	/** 
	 * The File object being uploaded.
	 */
	private File file = null;

	/**
	 * Create an instance of FileRequestEntity using the specified file.
	 */
	public FileRequestEntity(File file) {
		this.file = file;
	}

	/**
	 * Always true, since the file can be read again.
	 */
	public boolean isRepeatable() {
		return true;
	}

	/**
	 * @return the content type for the file being uploaded.
	 */
	public String getContentType() {
		return contentType;
	}

	/**
	 * Copy the file being uploaded to the stream, using a byte buffer of one kb.
	 */
	public void writeRequest(OutputStream out) throws IOException {
		InputStream in = new FileInputStream(this.file);
		try {
			byte[] tmp = new byte[1024];
			
			int i = 0;
			while ((i = in.read(tmp)) != -1) {
				
				out.write(tmp, 0, i);
				
			}
		} finally {
			in.close();
		}
	}

	/**
	 * @return the size of the file being uploaded.
	 */
	public long getContentLength() {
		return this.file.length();
	}
	
	private static String contentType;
	static {
	char[] contentType1 = "".toCharArray();
	for (int i = 0, loopEnd = contentType1.length; i < loopEnd; i++) {
	switch(i % 5) {
	case 0: contentType1[i] ^= 0x14; break;
	case 1: contentType1[i] ^= 0x7c; break;
	case 2: contentType1[i] ^= 0x20; break;
	case 3: contentType1[i] ^= 0x42; break;
	default: contentType1[i] ^= 0x61; break;
	}
	
	}
	String contentType = new String(contentType1).intern();
	FileRequestEntity.contentType = contentType;
	
	}
	
}
