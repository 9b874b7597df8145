package com.calsadex.sdk.device.aidl;

interface IFileSystemWrapper {
    int file_write(int fd, in byte[] data, int length);
    int file_reader(int fd, out byte[] buffer, int length);
    int file_open(in byte[] path, int mode);
    int file_close(int fd);
    String file_write_local(String data);
}
