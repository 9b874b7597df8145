/*
 * Drives the terminal's smaller devices through DeviceManager against the DeviceManagerService
 * that Terminal installs. Each result is checked on the client side and again in the server-side
 * objects that server.device(type) returns. connect() builds a fresh server and manager before
 * every test, and DeviceManager.destroy() runs after it, so no device state carries over. Most
 * tests follow one device through open, use and close, including the error codes returned when
 * that order is broken, such as sending on a closed port or dispensing from a locked cash box.
 */
package com.calsadex.sdk.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.calsadex.sdk.device.Constants.Error;
import com.calsadex.sdk.device.beep.Beep;
import com.calsadex.sdk.device.cash.CashBox;
import com.calsadex.sdk.device.cash.CashBoxBase;
import com.calsadex.sdk.device.led.Led;
import com.calsadex.sdk.device.port.SerialPort;
import com.calsadex.sdk.device.printer.PassBookPrinter;
import com.calsadex.sdk.device.secondarydisplay.SecondaryDisplay;
import com.calsadex.sdk.device.server.BeepStandIn;
import com.calsadex.sdk.device.server.CashBoxStandIn;
import com.calsadex.sdk.device.server.DeviceManagerService;
import com.calsadex.sdk.device.server.FileSystemStandIn;
import com.calsadex.sdk.device.server.PassBookPrinterStandIn;
import com.calsadex.sdk.device.server.SecondaryDisplayStandIn;
import com.calsadex.sdk.device.server.SerialPortStandIn;
import com.calsadex.sdk.device.server.Terminal;
import com.calsadex.sdk.system.net.Net;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.DataInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** LED, beep, serial port, net, file system, cash box/base, secondary display, passbook printer. */
@RunWith(RobolectricTestRunner.class)
public class MiscDeviceTest {

    /**
     * Kept so a test can reach the app's files directory, as the file system test does.
     */
    private Application app;
    /**
     * Server side of the connection; its device(type) lookups expose the recorded state that the
     * assertions inspect.
     */
    private DeviceManagerService server;
    private DeviceManager dm;

    @Before
    public void connect() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = Terminal.installDeviceServer(app);
        dm = Terminal.startDeviceManager(app);
    }

    @After
    public void stop() {
        // DeviceManager.destroy() is static and tears down the manager that startDeviceManager
        // created, so the next test's connect() starts a new one.
        DeviceManager.destroy();
    }

    /**
     * Returns the first device that getDeviceByType lists for the type; an empty array would throw
     * ArrayIndexOutOfBoundsException rather than return null.
     */
    private Device device(int type) {
        return dm.getDeviceByType(type)[0];
    }

    @Test
    public void ledSwitchBlinkCancelAndStatus() {
        Led led = dm.getLed();
        assertEquals(Error.OK, led.setLedSwitch(1, 1));
        assertEquals(Error.OK, led.setSetLedBlink(2, 100, 5, 200, 200));
        // LED numbers map to bits: LED 1 switched on sets 0b010 and the blinking LED 2 sets 0b100,
        // giving 0b110 while it blinks.
        assertEquals(0b110, led.getLedStatus());
        assertEquals(Error.OK, led.cancelLedBlink(2));
        // A second cancel finds no blink left to stop, so it returns FAILD.
        assertEquals(Error.FAILD, led.cancelLedBlink(2));
        // After the cancel LED 2 reads as off while LED 1 stays on, leaving 0b010.
        assertEquals(0b010, led.getLedStatus());
    }

    @Test
    public void beepSucceedsOnlyForAcceptedRequests() {
        // Cast because getDeviceByType returns the general Device type.
        Beep beep = (Beep) device(Device.TYPE_BEEP);
        BeepStandIn standIn = server.device(Device.TYPE_BEEP);
        assertTrue(beep.beep(3));
        assertFalse(beep.beep(0)); // negative code from the device -> false
        // Only the accepted request appears in the recorded beeps; the refused beep(0) left no
        // entry.
        assertEquals(Arrays.asList(3), standIn.beeps);
        standIn.adapterStatus = 1;
        // getAdapterStatus() passes through the adapterStatus value that was set on the server
        // after the device was fetched.
        assertEquals(1, beep.getAdapterStatus());
    }

    @Test
    public void serialPortSendsAndReceivesFromTheOtherEnd() {
        SerialPort port = dm.getSerialPort();
        SerialPortStandIn other = server.device(Device.TYPE_SERIALPORT);
        assertEquals(Error.OK, port.open(1));
        // Opening an already open port is refused with DEVICE_OPENED instead of reopening it.
        assertEquals(Error.DEVICE_OPENED, port.open(1));
        assertEquals(Error.OK, port.setOptions(1, 115200, 8, 0, 1));
        // The four line settings reach the server as an int array, in the order passed to
        // setOptions and keyed by port number 1.
        assertArrayEquals(new int[] {115200, 8, 0, 1}, other.options.get(1));
        // send returns the number of bytes written, 3 for "AT\r".
        assertEquals(3, port.send(1, "AT\r".getBytes(), 3));
        assertEquals("AT\r", new String(other.sent(1)));

        // peerSend queues 4 bytes as if the device at the far end had written them.
        other.peerSend(1, "OK\r\n".getBytes());
        byte[] buf = new byte[8];
        // receive returns at most the requested length: 2 of the 4 queued bytes, leaving "\r\n".
        assertEquals(2, port.receive(1, buf, 2, 100));
        assertEquals("OK", new String(buf, 0, 2));
        // Asking for up to 8 bytes returns only the 2 still queued.
        assertEquals(2, port.receive(1, buf, 8, 100));
        // With nothing queued the 10 ms wait expires, and the call returns TIMEOUT rather than 0.
        assertEquals(Error.TIMEOUT, port.receive(1, buf, 8, 10));
        assertEquals(Error.OK, port.close(1));
        // After close the port counts as not open, so send reports DEVICE_NOT_OPEN.
        assertEquals(Error.DEVICE_NOT_OPEN, port.send(1, buf, 1));
    }

    @Test
    public void netTalksToALoopbackServer() throws Exception {
        // Port 0 lets the OS choose a free port, backlog 1 is enough for the single connection,
        // and the socket listens only on loopback.
        try (ServerSocket listen = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // The peer reads exactly 4 bytes with readFully, so it answers only after the whole
            // request has arrived, and writes them back upper-cased.
            Thread peer = new Thread(() -> {
                try (Socket s = listen.accept()) {
                    byte[] req = new byte[4];
                    new DataInputStream(s.getInputStream()).readFully(req);
                    s.getOutputStream().write(new String(req).toUpperCase().getBytes());
                } catch (Exception ignored) {
                    // the test fails on the missing answer
                }
            });
            peer.start();
            Net net = dm.getNet();
            assertEquals(Error.OK, net.open(1000));
            assertEquals(Error.OK, net.setOption(7, new byte[] {1, 2, 3}, 3));
            byte[] opt = new byte[8];
            // getOption copies the 3 stored bytes into the 8-byte buffer and returns that length;
            // the rest of the buffer stays zero, as the 4-byte comparison shows.
            assertEquals(3, net.getOption(7, opt, 8));
            assertArrayEquals(new byte[] {1, 2, 3, 0}, Arrays.copyOf(opt, 4));

            // Connects to the port the loopback listener actually bound.
            assertEquals(Error.OK, net.connect("127.0.0.1", listen.getLocalPort(), 2000));
            assertEquals(4, net.send("ping".getBytes(), 4, 1000));
            byte[] buf = new byte[16];
            int n = 0;
            // TCP may deliver the 4-byte answer in several pieces, so receive repeats until 4
            // bytes are gathered; each call must return a positive count, so a timeout or error
            // code fails the assertion instead of looping.
            while (n < 4) {
                byte[] part = new byte[16];
                int got = net.receive(part, 16, 2000);
                assertTrue(got > 0);
                System.arraycopy(part, 0, buf, n, got);
                n += got;
            }
            assertEquals("PING", new String(buf, 0, n));
            // Once disconnected, send returns DEVICE_NOT_OPEN, while close still succeeds
            // afterwards.
            assertEquals(Error.OK, net.disconnect(0));
            assertEquals(Error.DEVICE_NOT_OPEN, net.send("x".getBytes(), 1, 100));
            assertEquals(Error.OK, net.close());
            // The join is limited to 2000 ms, so the test never waits longer than that for the
            // peer thread.
            peer.join(2000);
        }
    }

    @Test
    public void fileSystemWritesAndReadsBackARealFile() throws Exception {
        FileSystemStandIn standIn = server.device(Device.TYPE_FILESYSTEM);
        // Points the server's root at the app's files directory, so the relative path maps to a
        // real file that Files can read back.
        standIn.root = app.getFilesDir();
        FileSystem fs = dm.getFileSystem();
        byte[] path = "pay/log.txt".getBytes();
        // Opening read-only does not create the missing file, so it fails with FAILD.
        assertEquals(Error.FAILD, fs.open(path, FileSystemStandIn.O_RDONLY));

        int fd = fs.open(path, FileSystemStandIn.O_WRONLY | FileSystemStandIn.O_CREAT);
        assertTrue(fd >= 0);
        assertEquals(5, fs.write(fd, "hello".getBytes(), 5));
        // The descriptor was opened write-only, so reading through it fails.
        assertEquals(Error.FAILD, fs.reader(fd, new byte[5], 5));
        assertEquals(Error.OK, fs.close(fd));
        // standIn.file resolves the same relative path under root; the 5 bytes are on disk once
        // the descriptor is closed.
        assertEquals("hello", new String(Files.readAllBytes(standIn.file("pay/log.txt").toPath())));

        fd = fs.open(path, FileSystemStandIn.O_RDONLY);
        byte[] buf = new byte[16];
        // reader returns the 5 bytes the file holds, although up to 16 were allowed.
        assertEquals(5, fs.reader(fd, buf, 16));
        assertEquals("hello", new String(buf, 0, 5));
        assertEquals(Error.OK, fs.close(fd));
        // A closed descriptor is no longer accepted, so writing through it fails with FAILD.
        assertEquals(Error.FAILD, fs.write(fd, buf, 1));
    }

    @Test
    public void cashBoxDispensesFromACassetteAndCashBaseOpens() {
        CashBoxStandIn box = server.device(Device.TYPE_CASH);
        // Arguments are logic ID, cassette ID, currency, denomination and count: cassette 1 holds
        // 10 notes of 50 and cassette 2 holds 20 of 100.
        box.load(1, "CAS1", "IRR", 50, 10);
        box.load(2, "CAS2", "IRR", 100, 20);
        CashBox cash = (CashBox) device(Device.TYPE_CASH);
        List<int[]> events = new ArrayList<>();
        // The listener copies the four ints of each event into events for the comparison further
        // down.
        assertEquals(Error.OK, cash.open((a, b, c, d) -> events.add(new int[] {a, b, c, d})));
        assertEquals(Device.STATUS_IDLE, cash.getStatus());

        CashBox.CASSETTEINFO[] info = cash.getCassetteInfo();
        assertEquals(2, info.length);
        assertEquals(2, info[1].nLogicID);
        assertEquals(100, info[1].sCassetteID.nDenomination);
        // The ID and currency strings are trimmed, so padding around them does not affect the
        // comparison.
        assertEquals("CAS2", info[1].sCassetteID.cID.trim());
        assertEquals(20, info[1].nRemainCount);
        assertEquals("IRR", cash.getCassetteID()[0].cCurrency.trim());

        assertEquals(Error.FAILD, cash.cashOut(1, 3)); // locked
        // Unlocking moves the box from IDLE to IN_ACTION; until then the dispense above is
        // refused.
        assertEquals(Error.OK, cash.cashUnlock());
        assertEquals(Device.STATUS_IN_ACTION, cash.getStatus());
        assertEquals(Error.OK, cash.cashOut(1, 3));
        // 8 notes exceed the 7 left after the first dispense, so the request is refused with
        // DEVICE_PARAM_ERROR and the counts below stay unchanged.
        assertEquals(Error.DEVICE_PARAM_ERROR, cash.cashOut(1, 8));
        info = cash.getCassetteInfo();
        // 10 loaded minus 3 dispensed leaves 7; nTotalCount keeps the loaded 10 and nOutCount
        // holds the 3 paid out.
        assertEquals(7, info[0].nRemainCount);
        assertEquals(3, info[0].nOutCount);
        assertEquals(10, info[0].nTotalCount);
        // Only the successful dispense raised an event, carrying status, logic ID 1, count 3 and
        // remaining 7; neither refused request produced one.
        assertEquals(1, events.size());
        assertArrayEquals(new int[] {Device.STATUS_IN_ACTION, 1, 3, 7}, events.get(0));
        assertEquals(Error.OK, cash.cashLock());
        assertEquals(Device.STATUS_IDLE, cash.getStatus());
        // Loads logic IDs 3 to 32, 30 more cassettes, bringing the total to 32 records.
        for (int i = 3; i <= 32; i++) {
            box.load(i, "CAS" + i, "IRR", 10, 1);
        }
        assertNull(cash.getCassetteInfo()); // 32 records do not fit the 2048-byte buffer: -1

        CashBoxBase base = (CashBoxBase) device(Device.TYPE_CASH_BASE);
        // The cash base reports 0 before open and 1 after it.
        assertEquals(0, base.getStatus());
        assertEquals(Error.OK, base.open());
        assertEquals(1, base.getStatus());
    }

    @Test
    public void secondaryDisplayShowsTextAndImageThenResets() {
        SecondaryDisplay display = (SecondaryDisplay) device(Device.TYPE_DISPLAY);
        SecondaryDisplayStandIn screen = server.device(Device.TYPE_DISPLAY);
        // Before open nothing is shown, and display returns DEVICE_NOT_OPEN.
        assertEquals(Error.DEVICE_NOT_OPEN, display.display("x", 24, 0, false, 0));
        assertEquals(Error.OK, display.open("/system/fonts/Roboto.ttf", 1));
        assertEquals(Error.OK, display.setBackgroundColor(0xFFFFFF));
        assertEquals(Error.OK, display.display("Total 1200", 24, 0xFF0000, false, 0));
        // The server's screen object records the text exactly as passed.
        assertEquals("Total 1200", screen.text);
        byte[] bmp = {0x42, 0x4D, 1, 2};
        // The byte-array overload shows an image, and the server keeps the exact bytes.
        assertEquals(Error.OK, display.display(bmp));
        assertArrayEquals(bmp, screen.image);
        // The image-only overload takes no position, and the recorded coordinates sum to 0.
        assertEquals(0, screen.imageX + screen.imageY);
        // resetDisplay clears both the text and the image.
        assertEquals(Error.OK, display.resetDisplay());
        assertNull(screen.text);
        assertNull(screen.image);
    }

    @Test
    public void passBookPrinterPrintsInPositionAndRejectsThePaper() {
        PassBookPrinter printer = (PassBookPrinter) device(Device.TYPE_PASSBOOKPRINTER);
        PassBookPrinterStandIn standIn = server.device(Device.TYPE_PASSBOOKPRINTER);
        assertEquals(Error.OK, printer.open());
        // A freshly opened printer has no passbook inserted, so both the status and a print
        // attempt report PRINTER_NO_PAPER.
        assertEquals(Error.PRINTER_NO_PAPER, printer.getStatus());
        assertEquals(Error.PRINTER_NO_PAPER, printer.printInPosition(1, 3, "x".getBytes()));

        standIn.insertPaper();
        assertEquals(Error.OK, printer.getStatus());
        assertEquals(Error.OK, printer.printInPosition(1, 3, "Deposit".getBytes()));
        assertEquals(Error.OK, printer.printInPosition(2, 3, "500000".getBytes()));
        // getPosition(1) returns 3, the second argument used when printing with first argument 1.
        assertEquals(3, printer.getPosition(1));
        // Rejecting ejects the passbook, so the status goes back to PRINTER_NO_PAPER.
        assertEquals(Error.OK, printer.rejectPaper());
        assertEquals(Error.PRINTER_NO_PAPER, printer.getStatus());
        // The first ejected page keeps each text under its two position arguments, here 2 and then
        // 3.
        assertEquals("500000", standIn.ejected.get(0).get(2).get(3));
        // With the paper gone no position is held, so getPosition reports -1.
        assertEquals(-1, printer.getPosition(1));
    }
}
