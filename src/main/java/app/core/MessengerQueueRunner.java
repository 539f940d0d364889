/*
 * Drains an IPC connection's pending request queue on the calling thread while the connection is
 * in state 2, sending each request as a Message through the connection's sender. Under the
 * connection's lock, each request is moved to the active map by its id and given a 30-second
 * timeout. The send itself happens outside the lock. An empty queue ends the loop after the
 * connection is asked to unbind if idle.
 */
package app.core;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import java.util.concurrent.TimeUnit;

public final class MessengerQueueRunner implements Runnable {
    public final IpcConnection client;

    public MessengerQueueRunner(IpcConnection client) {
        this.client = client;
    }

    @Override
    public final void run() {
        while (true) {
            IpcConnection connection = this.client;
            IpcRequest request;
            synchronized (connection) {
                if (connection.state != 2) {
                    return;
                }
                if (connection.pendingRequests.isEmpty()) {
                    connection.unbindIfIdle();
                    return;
                }
                request = (IpcRequest) connection.pendingRequests.poll();
                // The request is registered under its requestId while still holding the lock,
                // before the message goes out.
                connection.activeRequests.put(request.requestId, request);
                IpcClient.executorOf(connection.owner).schedule(new RequestTimeout(connection, request), 30L, TimeUnit.SECONDS);
            }
            // The log message is built but never written.
            if (Log.isLoggable("MessengerIpcClient", 3)) {
                "Sending ".concat(String.valueOf(request));
            }
            IpcClient owner = connection.owner;
            Messenger messenger = connection.messenger;
            int what = request.what;
            Context context = IpcClient.contextOf(owner);
            Message message = Message.obtain();
            message.what = what;
            message.arg1 = request.requestId;
            // arg1 carries the request id and replyTo the connection's messenger, so the receiver
            // gets both with the message.
            message.replyTo = messenger;
            Bundle bundle = new Bundle();
            bundle.putBoolean("oneWay", request.isOneWay());
            bundle.putString("pkg", context.getPackageName());
            bundle.putBundle("data", request.data);
            message.setData(bundle);
            try {
                connection.sender.send(message);
            } catch (RemoteException e) {
                // A failed send is reported as code 2 with the exception message; the loop then
                // checks the state again on its next pass.
                connection.fail(2, e.getMessage());
            }
        }
    }
}
