/*
 * Collects addresses reported by a NetworkDiscovery into the combo box's item list. The box
 * registers itself as the discovery's listener through setNetworkDiscovery. startDiscovery starts
 * both the discovery and a delayed invoker that later runs a StopDiscoveryTask for this box, while
 * stopDiscovery and removeNotify halt both. Each reported address becomes one item, built from the
 * host name plus an optional suffix attribute. It is added only once and is selected when
 * selection is enabled and nothing is selected yet.
 */
package dev.gui.net;

import dev.DiscoveryInfo;
import dev.NetworkDiscovery;
import dev.NetworkDiscoveryListener;
import dev.gui.DelayedInvoker;
import dev.gui.JComboBoxEx;
import dev.gui.actions.BasicAction;
import dev.util.StringUtils;

import java.net.InetAddress;

public class NetworkDiscoveryCombobox extends JComboBoxEx implements NetworkDiscoveryListener
   {
      protected NetworkDiscovery    fNetworkDiscovery;
      /**
       * Built with a 7000 delay and a StopDiscoveryTask for this box; getStopDelay and
       * setStopDelay read and change that delay.
       */
      protected DelayedInvoker      fStopDelayedInvoker = new DelayedInvoker(7000, new StopDiscoveryTask(this));
      /**
       * When true, onAddressFound selects the reported address while the current selection has no
       * value.
       */
      protected boolean             fSelectFirstAddress = false;

      static final long    serialVersionUID    = -477263983136668048L;
      private static final String  suffixKey = decode("5-+8\n>"); // "suffix"
      public static boolean sAutoToggle;
      
      // XOR-decodes an obfuscated string constant
      private static String decode(String s)
      {
         // Each character is XORed with one of five keys chosen by its index modulo 5; the
         // interned result is the attribute key looked up in onAddressFound.
         char[] chars = s.toCharArray();
         for (int i = 0; i < chars.length; i++)
         {
            int key;
            switch (i % 5)
            {
               case 0:
                  key = 70;
                  break;
               case 1:
                  key = 88;
                  break;
               case 2:
                  key = 77;
                  break;
               case 3:
                  key = 94;
                  break;
               default:
                  key = 99;
                  break;
            }
            chars[i] = (char) (chars[i] ^ key);
         }
         return new String(chars).intern();
      }

      // ctor
      // ---------

      /**
       * Instantiates new NetworkDiscoveryCombobox object
       */
      public NetworkDiscoveryCombobox()
      {
   		super();
         sAutoToggle = BasicAction.toggle ? !sAutoToggle : sAutoToggle;
      }

      // networkDiscovery
      // ---------

      /**
       * @return the networkDiscovery
       */
      public NetworkDiscovery getNetworkDiscovery()
      {
         return this.fNetworkDiscovery;
      }

      /**
       * @param discovery
       *           the networkDiscovery to set
       */
      public void setNetworkDiscovery(NetworkDiscovery discovery)
      {
         // The old discovery loses this listener before the new one gains it, so results from a
         // replaced discovery no longer reach the box; null only detaches, and passing the current
         // instance removes and re-adds the listener.
         if (fNetworkDiscovery != null)
         {
            fNetworkDiscovery.removeListener(this);
         }
         fNetworkDiscovery = discovery;
         if (fNetworkDiscovery != null)
         {
            fNetworkDiscovery.addListener(this);
         }
      }

      // startDiscovery ()
      // ^ if fNetworkDiscovery != null starts discovery
      // --------------------------------------------

      public void startDiscovery()
      {
         // Without a discovery nothing starts, including the stop countdown.
         if (fNetworkDiscovery != null)
         {
            fNetworkDiscovery.start();
            fStopDelayedInvoker.start();
         }
      }

      // stopDiscovery ()
      // ^ stops discovery
      // --------------------------------------------

      public void stopDiscovery()
      {
         if (fNetworkDiscovery != null)
         {
            fNetworkDiscovery.stop();
         }
         // Stopped even when no discovery is attached, so a pending stop task is cancelled in
         // every case.
         fStopDelayedInvoker.stop();
      }

      // public override void removeNotify ()
      // ---------------------
      @Override
      public void removeNotify()
      {
         // Discovery is stopped before the component leaves its hierarchy, so it does not keep
         // adding items to a removed box.
         this.stopDiscovery();
         super.removeNotify();
      }

      // stopDelay
      // ---------
      /**
       * @return the stopDelay
       */
      public int getStopDelay()
      {
         return this.fStopDelayedInvoker.getDelay();
      }

      /**
       * @param stopDelay
       *           the stopDelay to set
       */
      public void setStopDelay(int stopDelay)
      {
         this.fStopDelayedInvoker.setDelay(stopDelay);

         // A countdown that is already running is restarted with the new delay; otherwise the
         // delay applies on the next startDiscovery.
         if (fStopDelayedInvoker.isRunning())
         {
            fStopDelayedInvoker.restart(stopDelay);
         }

      }

      // public void onDiscoveryAttached (NetworkDiscovery discovery)
      // ---------------------

      /**
       * @param discovery
       */
      public void onDiscoveryAttached(NetworkDiscovery discovery)
      {
         // no-op
      }

      // public void onDiscoveryDetached (NetworkDiscovery discovery)
      // ---------------------

      /**
       * @param discovery
       */
      public void onDiscoveryDetached(NetworkDiscovery discovery)
      {
         // no-op
      }

      /**
       * @return the selectFirstAddress
       */
      public boolean isSelectFirstAddress()
      {
         return this.fSelectFirstAddress;
      }

      /**
       * @param selectFirstAddress
       *           the selectFirstAddress to set
       */
      public void setSelectFirstAddress(boolean selectFirstAddress)
      {
         fSelectFirstAddress = selectFirstAddress;
      }

      // public override void onAddressFound (...)
      // ---------------------
      /**
       * @param discovery
       *           [required] - instance of
       *           {@link dev.NetworkDiscovery NetworkDiscovery}.
       * @param address
       *           [required] - address that was found
       * @param message
       *           [required] - discovery response, instance of
       *           {@link dev.DiscoveryInfo DiscoveryInfo}.
       */
      @Override
      public void onAddressFound(NetworkDiscovery discovery, InetAddress address, DiscoveryInfo message)
      {
         String addrStr        = address.getHostName();
         addrStr = addrStr != null ? addrStr : address.getHostAddress();

         // The suffix comes from the response attributes: with host name printer1 and suffix 8080
         // the item becomes printer1:8080, and with no suffix value it is just printer1.
         String suffix = (String) message.getAttributes().get(suffixKey);
         addrStr = StringUtils.noValue(suffix) ? addrStr : addrStr + ":" + suffix;

         boolean isNew = true;
         // Linear scan that stops at the first equal item, so an address reported twice is added
         // once.
         for (int i = 0; isNew && i < this.getItemCount(); i++)
         {
            isNew = !addrStr.equals(this.getItemAt(i));
         }

         if (isNew)
         {
            this.addItem(addrStr);
         }

         // Runs for duplicates too, so the reported address is selected whenever the selection is
         // empty and fSelectFirstAddress is set.
         if (StringUtils.noValue((String) this.getSelectedItem()) && fSelectFirstAddress)
         {
            this.setSelectedItem(addrStr);
         }

      }

   }
