/*
 * Stand-in for oscP5.OscP5, the oscP5 library, which no registry here serves. It has only what
 * OscHandler calls: the constructor opens the UDP port and receives on a daemon thread. The sketch
 * has no OSC message handler, so what arrives goes no further.
 */
package oscP5;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;

public class OscP5 {

  DatagramSocket socket;

  public OscP5(Object parent, int port) {
    try {
      socket = new DatagramSocket(port);
    }
    catch(SocketException e) {
      throw new RuntimeException("OSC port " + port + " cannot be opened", e);
    }
    Thread receiver = new Thread(this::receive, "OscP5 port " + port);
    receiver.setDaemon(true);
    receiver.start();
  }

  void receive() {
    DatagramPacket packet = new DatagramPacket(new byte[1536], 1536);
    while(!socket.isClosed()) {
      try {
        socket.receive(packet);
      }
      catch(IOException e) {
        return;
      }
    }
  }
}
