/*
 * Exposes a device-side file service, found through the holder by the inherited mType, as plain
 * calls; each method forwards to the matching binder call and, on RemoteException, prints the
 * trace and returns -1, or null for writeLocal.
 */
package com.calsadex.sdk.device.impl;

import android.os.RemoteException;
import android.util.Log;

import com.calsadex.sdk.device.FileSystem;
import com.calsadex.sdk.device.aidl.IFileSystemWrapper;

public class FileSystemImpl extends FileSystem {
  private IFileSystemWrapper fileSystem;

  public FileSystemImpl(DeviceManagerImpl holder) {
    // mType is inherited, so its value is whatever the superclass set before this body runs, and
    // it selects which binder the holder returns.
    Log.e("mType", mType + "");
    fileSystem = IFileSystemWrapper.Stub.asInterface(holder.getDeviceBinderByType(mType));
  }

  @Override
  public int write(int fd, byte[] data, int length) {
    // Only RemoteException is caught here and below, so other runtime exceptions from the proxy
    // reach the caller.
    try {
      return fileSystem.file_write(fd, data,  length);
    } catch (RemoteException e) {
      e.printStackTrace();
    }
    return -1;
  }

  @Override
  public int reader(int fd, byte[] buffer, int length) {
    try {
      return fileSystem.file_reader(fd, buffer,  length);
    } catch (RemoteException e) {
      e.printStackTrace();
    }
    return -1;
  }

  @Override
  public int open(byte[] path, int mode) {
    try {
      return fileSystem.file_open(path, mode);
    } catch (RemoteException e) {
      e.printStackTrace();
    }
    return -1;
  }

  @Override
  public int close(int fd) {
    try {
      return fileSystem.file_close(fd);
    } catch (RemoteException e) {
      e.printStackTrace();
    }
    return -1;
  }

  @Override
  public String writeLocal(String data) {
    try {
      return fileSystem.file_write_local(data);
    } catch (RemoteException e) {
      e.printStackTrace();
    }
    return null;
  }
}
