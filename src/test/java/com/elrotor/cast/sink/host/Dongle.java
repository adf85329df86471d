package com.elrotor.cast.sink.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.IUsbManager;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.elrotor.cast.sink.paipai.DongleServer;

import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays the system's USB part for the "paipai" cast dongle: plugs it into the TV, tells the app it
 * is attached and, when the app asks for access, allows it as the user would. The dongle's web
 * server is the stand-in DongleServer on 127.0.0.1 (setting elrotor.dongle.url).
 */
public class Dongle {

    private static DongleServer server;

    /**
     * Plugs the dongle in (its stand-in starts with the first plug and the setting points at it),
     * lets the app pair with it and prints what the dongle was given.
     */
    public static DongleServer plug(Host host) {
        try {
            if (server == null) {
                server = new DongleServer().start();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("elrotor.dongle.url", server.url());
        int before = server.pairings().size();
        attach(host);
        for (int i = 0; i < 50 && server.pairings().size() == before; i++) {
            Host.sleep(100);
        }
        host.settle();
        System.out.println("== dongle \"paipai\" plugged in; it was given: " + server.pairings());
        return server;
    }

    /**
     * The USB part alone: the device with product name "paipai" is attached and announced, and
     * each access the app asks for is granted (EXTRA_PERMISSION_GRANTED on the app's PendingIntent).
     */
    public static void attach(Host host) {
        UsbManager usb = (UsbManager) host.app.getSystemService(Context.USB_SERVICE);
        List<PendingIntent> asked = new ArrayList<>();
        IUsbManager service = ReflectionHelpers.getField(usb, "mService");
        ReflectionHelpers.setField(usb, "mService", Proxy.newProxyInstance(IUsbManager.class.getClassLoader(),
                new Class<?>[]{IUsbManager.class}, (proxy, method, args) -> {
                    if (method.getName().equals("requestDevicePermission")) {
                        asked.add((PendingIntent) args[2]);
                        return null;
                    }
                    try {
                        return method.invoke(service, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                }));
        UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/002", 0x1d6b, 0x0104, 0, 0, 0, "paipai",
                "paipai", "1.0", new UsbConfiguration[0], "0001", false, false, false, false, false).build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return "0001";
                    }
                });
        shadowOf(usb).addOrUpdateUsbDevice(device, false);
        host.app.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra(UsbManager.EXTRA_DEVICE, device));
        host.settle();
        for (PendingIntent intent : asked) {
            System.out.println("== the app asks for access to the USB device \"paipai\": the user allows it");
            shadowOf(usb).addOrUpdateUsbDevice(device, true);
            try {
                intent.send(host.app, 0, new Intent().putExtra(UsbManager.EXTRA_DEVICE, device)
                        .putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, true));
            } catch (PendingIntent.CanceledException e) {
                throw new IllegalStateException(e);
            }
        }
        ReflectionHelpers.setField(usb, "mService", service);
        host.settle();
    }
}
