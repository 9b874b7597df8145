package com.calsadex.sdk.device.server;

import com.calsadex.sdk.device.Constants;
import com.calsadex.sdk.device.aidl.IFileSystemWrapper;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the terminal's file system service (device type 12). It keeps real files under
 * root (the test may set it to the app's files dir; otherwise a new temp dir). Open flags are the
 * POSIX ones: access mode in the low two bits (0 read, 1 write, 2 both), O_CREAT, O_TRUNC, O_APPEND.
 */
public class FileSystemStandIn extends IFileSystemWrapper.Stub {

    public static final int O_RDONLY = 0, O_WRONLY = 1, O_RDWR = 2, O_CREAT = 0x40, O_TRUNC = 0x200,
            O_APPEND = 0x400;

    public File root;
    private final Map<Integer, RandomAccessFile> files = new HashMap<>();
    private final Map<Integer, Integer> modes = new HashMap<>();
    private int nextFd = 3;

    /** The real file behind a path the SDK names. */
    public synchronized File file(String path) throws IOException {
        if (root == null) {
            root = Files.createTempDirectory("filesystem").toFile();
        }
        return new File(root, path);
    }

    @Override
    public synchronized int file_open(byte[] path, int mode) {
        try {
            File f = file(new String(path).trim());
            if (!f.exists() && (mode & O_CREAT) == 0) {
                return Constants.Error.FAILD;
            }
            f.getParentFile().mkdirs();
            RandomAccessFile raf = new RandomAccessFile(f, (mode & 3) == O_RDONLY ? "r" : "rw");
            if ((mode & O_TRUNC) != 0 && (mode & 3) != O_RDONLY) {
                raf.setLength(0);
            }
            if ((mode & O_APPEND) != 0) {
                raf.seek(raf.length());
            }
            files.put(nextFd, raf);
            modes.put(nextFd, mode & 3);
            return nextFd++;
        } catch (IOException e) {
            return Constants.Error.FAILD;
        }
    }

    @Override
    public synchronized int file_write(int fd, byte[] data, int length) {
        RandomAccessFile raf = files.get(fd);
        if (raf == null || modes.get(fd) == O_RDONLY) {
            return Constants.Error.FAILD;
        }
        try {
            raf.write(data, 0, length);
            return length;
        } catch (IOException e) {
            return Constants.Error.FAILD;
        }
    }

    /** Returns the number of bytes read, 0 at the end of the file. */
    @Override
    public synchronized int file_reader(int fd, byte[] buffer, int length) {
        RandomAccessFile raf = files.get(fd);
        if (raf == null || modes.get(fd) == O_WRONLY) {
            return Constants.Error.FAILD;
        }
        try {
            int n = raf.read(buffer, 0, Math.min(length, buffer.length));
            return n < 0 ? 0 : n;
        } catch (IOException e) {
            return Constants.Error.FAILD;
        }
    }

    @Override
    public synchronized int file_close(int fd) {
        RandomAccessFile raf = files.remove(fd);
        modes.remove(fd);
        if (raf == null) {
            return Constants.Error.FAILD;
        }
        try {
            raf.close();
            return Constants.Error.OK;
        } catch (IOException e) {
            return Constants.Error.FAILD;
        }
    }

    /** Keeps the data in a new local file and answers with that file's path (null on failure). */
    @Override
    public synchronized String file_write_local(String data) {
        try {
            File f = File.createTempFile("local", ".dat", file(""));
            Files.write(f.toPath(), data.getBytes());
            return f.getPath();
        } catch (IOException e) {
            return null;
        }
    }
}
