/*
 * Defines the five scheduling calls and the Binder plumbing that carries them between processes.
 * Stub is the server side: asInterface gives callers either the local stub or a Proxy, and
 * onTransact decodes incoming transactions and calls the matching method. Proxy is the client
 * side: each method writes the interface token, a presence flag and the parcelable, sends a
 * numbered transaction, and rethrows any exception the server reported. Transaction codes 1 to 5
 * and the descriptor string must match on both sides.
 */
package com.pritazo.renind.core.service.server;

import com.pritazo.renind.alarm.bean.Alarm;
import com.pritazo.renind.note.bean.Reminder;

public interface ICoreServiceBinder extends android.os.IInterface {

    /**
     * When remote, each call blocks until the service finishes, and RemoteException reports a
     * failed or dead binder.
     */
    void scheduleAlarm(Alarm alarm) throws android.os.RemoteException;

    void cancelAlarm(Alarm alarm) throws android.os.RemoteException;

    void snoozeAlarm(Alarm alarm) throws android.os.RemoteException;

    void scheduleReminder(Reminder reminder) throws android.os.RemoteException;

    void cancelReminder(Reminder reminder) throws android.os.RemoteException;

    abstract class Stub extends android.os.Binder implements ICoreServiceBinder {
        public Stub() {
            // Registers this object under the descriptor, so queryLocalInterface in the same
            // process returns it instead of a proxy.
            this.attachInterface(this, "com.pritazo.renind.core.service.server.ICoreServiceBinder");
        }

        public static ICoreServiceBinder asInterface(android.os.IBinder binder) {
            // A null binder, as when no service is connected, gives null.
            if (binder == null) {
                return null;
            }
            android.os.IInterface localInterface = binder.queryLocalInterface("com.pritazo.renind.core.service.server.ICoreServiceBinder");
            // Same-process case: calls go straight to the implementation with no parceling, so the
            // argument objects are passed as they are.
            if (localInterface != null && localInterface instanceof ICoreServiceBinder) {
                return (ICoreServiceBinder) localInterface;
            }
            // Cross-process case: the wrapper turns every call into a transact on the remote
            // binder.
            return new Proxy(binder);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                // Answers the framework's request for the interface descriptor.
                case INTERFACE_TRANSACTION: {
                    reply.writeString("com.pritazo.renind.core.service.server.ICoreServiceBinder");
                    return true;
                }
                // Code 1 matches Proxy.scheduleAlarm; the first int is the presence flag Proxy
                // wrote, where 0 means a null argument and any other value means the object
                // follows.
                case 1: {
                    // Throws SecurityException if the caller's token names a different interface,
                    // so a mismatched client is rejected before any argument is read.
                    data.enforceInterface("com.pritazo.renind.core.service.server.ICoreServiceBinder");
                    Alarm alarm;
                    if (0 != data.readInt()) {
                        alarm = Alarm.CREATOR.createFromParcel(data);
                    } else {
                        alarm = null;
                    }
                    this.scheduleAlarm(alarm);
                    // Writes the success header that the client's readException expects to find
                    // first in the reply.
                    reply.writeNoException();
                    return true;
                }
                // Code 2 (cancel) uses the same flag-then-object layout as code 1.
                case 2: {
                    data.enforceInterface("com.pritazo.renind.core.service.server.ICoreServiceBinder");
                    Alarm alarm;
                    if (0 != data.readInt()) {
                        alarm = Alarm.CREATOR.createFromParcel(data);
                    } else {
                        alarm = null;
                    }
                    this.cancelAlarm(alarm);
                    reply.writeNoException();
                    return true;
                }
                // Code 3, snooze.
                case 3: {
                    data.enforceInterface("com.pritazo.renind.core.service.server.ICoreServiceBinder");
                    Alarm alarm;
                    if (0 != data.readInt()) {
                        alarm = Alarm.CREATOR.createFromParcel(data);
                    } else {
                        alarm = null;
                    }
                    this.snoozeAlarm(alarm);
                    reply.writeNoException();
                    return true;
                }
                // Code 4 decodes a Reminder with its own CREATOR, with the same flag rule.
                case 4: {
                    data.enforceInterface("com.pritazo.renind.core.service.server.ICoreServiceBinder");
                    Reminder reminder;
                    if (0 != data.readInt()) {
                        reminder = Reminder.CREATOR.createFromParcel(data);
                    } else {
                        reminder = null;
                    }
                    this.scheduleReminder(reminder);
                    reply.writeNoException();
                    return true;
                }
                // Code 5, cancel reminder.
                case 5: {
                    data.enforceInterface("com.pritazo.renind.core.service.server.ICoreServiceBinder");
                    Reminder reminder;
                    if (0 != data.readInt()) {
                        reminder = Reminder.CREATOR.createFromParcel(data);
                    } else {
                        reminder = null;
                    }
                    this.cancelReminder(reminder);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Unknown codes go to Binder's default handling, which returns false for codes
                    // it does not recognise.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements ICoreServiceBinder {
            /**
             * The binder passed to asInterface; asBinder returns it so callers can compare it or
             * watch for its death.
             */
            private android.os.IBinder remote;

            Proxy(android.os.IBinder remote) {
                this.remote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return remote;
            }

            @Override
            public void scheduleAlarm(Alarm alarm) throws android.os.RemoteException {
                // Parcels come from a pool and must be recycled; the finally block returns both
                // even when transact or readException throws.
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.pritazo.renind.core.service.server.ICoreServiceBinder");
                    // Writes 1 followed by the alarm's fields, or just 0 for null, matching the
                    // read in onTransact code 1; for example, a null alarm sends only the token
                    // and a single int 0.
                    if (alarm != null) {
                        data.writeInt(1);
                        alarm.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Flag 0 makes a two-way call that waits for the service's onTransact to
                    // return.
                    remote.transact(1, data, reply, 0);
                    // Rethrows any exception the server wrote into the reply; otherwise it
                    // consumes the success header.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void cancelAlarm(Alarm alarm) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.pritazo.renind.core.service.server.ICoreServiceBinder");
                    if (alarm != null) {
                        data.writeInt(1);
                        alarm.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Code 2 must match the cancel case in onTransact.
                    remote.transact(2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void snoozeAlarm(Alarm alarm) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.pritazo.renind.core.service.server.ICoreServiceBinder");
                    if (alarm != null) {
                        data.writeInt(1);
                        alarm.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Code 3, snooze.
                    remote.transact(3, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void scheduleReminder(Reminder reminder) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.pritazo.renind.core.service.server.ICoreServiceBinder");
                    if (reminder != null) {
                        data.writeInt(1);
                        // The Reminder writes itself after the flag in the same way, and a
                        // writeToParcel flag of 0 asks for no special return-value handling.
                        reminder.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Code 4.
                    remote.transact(4, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void cancelReminder(Reminder reminder) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.pritazo.renind.core.service.server.ICoreServiceBinder");
                    if (reminder != null) {
                        data.writeInt(1);
                        reminder.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Code 5 is the highest code used, so a new method needs a new code, the same
                    // on both sides.
                    remote.transact(5, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
