/*
 * Sends a pole's strip colour buffers as Art-Net DMX packets, unicast to that pole's address, with
 * one packet per universe. The address and both universe ids come from Settings properties keyed
 * by pole id. Strip i is sent with packet i, so the order of addDmxStrip calls decides which
 * universe each strip reaches.
 */
import ch.bildspur.artnet.ArtNet;
import ch.bildspur.artnet.packets.ArtDmxPacket;

import java.util.ArrayList;

class DmxWriter
{
  public static final int NUMBER_OF_UNIVERSES = 2;
  public static final int sequenceID = 0;

  int poleId;
  String ip_address;
  ArtNet artnet;
  ArtDmxPacket[] artDmxPackets;
  ArrayList<DmxStrip> dmxStrips;
  ArrayList<Integer> universeIds;

  public DmxWriter(int poleId)
  {
    this.poleId = poleId;
    // Pole 3 reads the property "pole_3_address".
    ip_address = Settings.getInstance().getProperty("pole_"+poleId+"_address");
    artnet = ArtNetEngine.getInstance().getArtNet();

    artDmxPackets = new ArtDmxPacket[NUMBER_OF_UNIVERSES];
    dmxStrips = new ArrayList<DmxStrip>();
    universeIds = new ArrayList<Integer>();

    // Integer.valueOf throws NumberFormatException if a universe property is missing or not
    // numeric; A must come first, since index 0 pairs with the first strip added.
    universeIds.add(Integer.valueOf(Settings.getInstance().getProperty("pole_"+poleId+"_universe_A")));
    universeIds.add(Integer.valueOf(Settings.getInstance().getProperty("pole_"+poleId+"_universe_B")));

    initialiseDmxWriter();
  }

  void addDmxStrip(DmxStrip strip)
  {
    // A third or later strip is ignored.
    if(dmxStrips.size() < NUMBER_OF_UNIVERSES)
    {
      dmxStrips.add(strip);
    }
  }

  void initialiseDmxWriter()
  {
    for(int i = 0; i < NUMBER_OF_UNIVERSES; i++)
    {
      ArtDmxPacket packet = new ArtDmxPacket();
      // The first argument is 0; the configured id is given as the universe.
      packet.setUniverse(0, universeIds.get(i));
      packet.setSequenceID(sequenceID);
      artDmxPackets[i] = packet;
    }
  }

  void sendDmx()
  {
    // Only strips that were added are sent, so a pole with one strip sends one packet.
    for(int i = 0; i < dmxStrips.size(); i++)
    {
      // TODO: discuss: is buffer size 512 * no of universes?
      artDmxPackets[i].setDMX(dmxStrips.get(i).colourBuffer, DmxStrip.COLOUR_BUFFER_LENGTH);
      artnet.unicastPacket(artDmxPackets[i], ip_address);
    }
  }
}
