/*
 * Device subtype that marks itself as TYPE_FILESYSTEM and leaves descriptor-based open, read,
 * write and close to subclasses.
 */
package com.calsadex.sdk.device;

public abstract class FileSystem extends Device{

	public FileSystem()
	{
		mType = TYPE_FILESYSTEM;
	}

	public abstract int write(int fd, byte[] buff, int size);
	public abstract int reader(int fd, byte[] buff, int size);
	
	public abstract int open(byte[] path, int flag);

	public abstract int close(int fd);
	public abstract String writeLocal(String filePath);
}
