/*
 * Drives a Bluetooth printer: public methods build short command byte sequences with the inner
 * BTPrinter and send them through the inner BTOperator, which owns the adapter, the RFCOMM socket
 * and its streams. Calls must follow the state kept in iStatusCode: LnitLib moves ST_OK to
 * ST_ENABLE, GetBondedDevices moves to ST_BOND, ConnectDevice to ST_CONNECT, CloseConnect back to
 * ST_ENABLE, and FreeLib(true) back to ST_OK. Every print or query method checks for ST_CONNECT
 * first. Called in any other state, it records PS_ERR in iPrintCode and returns false or PS_ERR
 * without sending anything.
 */
package rego.PrintLib;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Set;
import java.util.UUID;

/**
 * <p>移动打印机操作库
 */

public class mobilePrinter {
	private static final boolean Dbg = false;

	/**
	 * Charset names. SendString and PrintLocalFile always encode outgoing text as TC_GB2312, while
	 * TC_UTF8 is only useful as the codeType that PrintLocalFile decodes the file with.
	 */
	public static final String TC_GB2312 = "gb2312";
	public static final String TC_UTF8 = "utf-8";
	/**
	 * Values for AlignType, each written unchanged as the parameter byte of the align command.
	 */
	public static final int AT_LEFT = 0;
	public static final int AT_CENTER = 1;
	public static final int AT_RIGHT = 2;

	/**
	 * Barcode settings for PrintBarcode. BC_HRI* go to its hri argument (BC_DEFAULT equals
	 * BC_HRINONE), and the others go to iType, which becomes the first byte after the barcode
	 * command.
	 */
	public static final int BC_DEFAULT = 0;
	public static final int BC_HRINONE = 0;
	public static final int BC_HRIUNDER = 1;
	public static final int BC_HRIBELOW = 2;
	public static final int BC_UPCA = 65;
	public static final int BC_UPCB = 66;
	public static final int BC_EAN13 = 67;
	public static final int BC_EAN8 = 68;
	public static final int BC_CODE39 = 69;
	public static final int BC_ITF = 70;
	public static final int BC_CODEBAR = 71;
	public static final int BC_CODE93 = 72;
	public static final int BC_CODE128 = 73;

	/**
	 * Status codes returned by QueryPrinterStatus and GetCurrentStatus.
	 */
	public static final int PS_NORMAL = 0;
	public static final int PS_ERR = 5;
	public static final int PS_PRAPEROUT = 3;

	/**
	 * Methods here only ever assign PS_ERR to iPrintCode after a call in the wrong state, so once
	 * set it stays PS_ERR for the life of the object.
	 */
	public int GetCurrentStatus() {
		return iPrintCode;
	}

	/**
	 * Only acts from ST_OK; in any other state it records PS_ERR and returns false. It creates the
	 * BTOperator and BTPrinter objects, so it must run before any other call that touches bto or
	 * btp, including FreeLib.
	 */
	public boolean LnitLib() {
		Log.d(TAG, "LnitLib...");
		boolean bStart = false;
		if (iStatusCode == ST_OK) {
			bto = new BTOperator();
			btp = new BTPrinter();
			bStart = bto.BTO_EnableBluetooth();
			if (bStart) {
				Log.d(TAG,
						"LnitLib --> Status OK, the bluetooth is started");
				// Set here as well because BTO_EnableBluetooth returns true without touching the
				// state when the adapter was already on.
				iStatusCode = ST_ENABLE;
				try {
					// The 1.5 second pause runs on either success path, giving an adapter that
					// enable() has only started turning on time to come up before the caller asks
					// for bonded devices.
					Thread.sleep(1500);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
			}
		} else {
			iPrintCode = PS_ERR;
		}
		return bStart;
	}

	/**
	 * Returns a flat list of name and address pairs for bonded devices whose name is exactly
	 * ptype1 or ptype2, e.g. [name0, mac0, name1, mac1]. It returns null when the state is not
	 * ST_ENABLE or no device is bonded. If devices are bonded but none match, it returns an empty
	 * list and still moves to ST_BOND.
	 */
	public ArrayList<String> GetBondedDevices() {
		Log.d(TAG, "GetBondedDevices...");
		ArrayList<String> btList = null;
		Set<BluetoothDevice> pairedDevices;
		if (iStatusCode == ST_ENABLE) {
			pairedDevices = bto.BTO_GetBondedDevice();
			if (pairedDevices.size() > 0) {
				btList = new ArrayList<String>();
				for (BluetoothDevice device : pairedDevices) {
					if (ptype1.equals(device.getName())) {
						btList.add(device.getName());
						btList.add(device.getAddress());
					} else if (ptype2.equals(device.getName())) {
						btList.add(device.getName());
						btList.add(device.getAddress());
					}
				}
				iStatusCode = ST_BOND;
			} else {
				Log.d(TAG, "GetBondedDevices --> no pairedDevices");
			}
		} else {
			iPrintCode = PS_ERR;
		}
		return btList;
	}

	/**
	 * iIndex is the position of a name in the list from GetBondedDevices, and the address is read
	 * from the next slot: 0 picks the address at 1, and 2 picks the address at 3. The state
	 * becomes ST_CONNECT only when both the socket connect and the stream lookup succeed;
	 * otherwise it stays ST_BOND and false is returned.
	 */
	public boolean ConnectDevice(ArrayList<String> btList, int iIndex) {
		Log.d(TAG, "ConnectDevice...");
		if (iStatusCode == ST_BOND) {
			String strMac = btList.get(iIndex + 1);
			Log.d(TAG, "ConnectDevice --> ConnectDevice " + strMac);
			if (bto.BTO_ConnectDevice(strMac)) {
				Log.d(TAG, "ConnectDevice --> ConnectDevice succeed");
				if (bto.BTO_GetIOInterface()) {
					Log.d(TAG, "ConnectDevice --> GetIOInterface succeed");
					iStatusCode = ST_CONNECT;
					return true;
				}
			}
		} else {
			iPrintCode = PS_ERR;
		}
		return false;
	}

	/**
	 * Falls back to ST_ENABLE, so reconnecting needs another GetBondedDevices to reach ST_BOND
	 * before ConnectDevice. If the close throws, the state stays ST_CONNECT.
	 */
	public boolean CloseConnect() {
		Log.d(TAG, "CloseConnect...");
		boolean bRet = false;
		if (ST_CONNECT == iStatusCode) {
			bRet = bto.BTO_CloseDevice();
			if (bRet) {
				Log.d(TAG, "CloseConnect succeed");
				iStatusCode = ST_ENABLE;
			}
		} else {
			iPrintCode = PS_ERR;
		}
		return bRet;
	}

	/**
	 * With bDisable false it changes nothing and returns false. With true, it does not consult
	 * iStatusCode, and the state returns to ST_OK only if the adapter reports itself off after the
	 * disable request.
	 */
	public boolean FreeLib(boolean bDisable) {
		boolean result = false;
		Log.d(TAG, "FreeLib...");
		if (bDisable) {
			if (bto.BTO_DisableBluetooth()) {
				Log.d(TAG, "FreeLib --> BTO_DisableBluetooth succeed");
				iStatusCode = ST_OK;
				result = true;
			}
		}
		return result;
	}

	/**
	 * The whole string is encoded as GB2312 and sent in one write; characters that charset cannot
	 * map are replaced by the encoder's substitute byte.
	 */
	public boolean SendString(String str) throws UnsupportedEncodingException {
		Log.d(TAG, "SendString...");
        if (ST_CONNECT == iStatusCode) {
        	byte[] msg = str.getBytes(TC_GB2312);
			if (bto.BTO_Write(msg, msg.length)) {
				return true;
			}
		} else {
			iPrintCode = PS_ERR;
		}
		return false;
	}

	/**
	 * Writes the first iLeng bytes of data unchanged, so raw commands not covered by other methods
	 * can go through here.
	 */
	public boolean SendBuffer(byte[] data, int iLeng) {
		Log.d(TAG, "SendBuffer...");
        if (ST_CONNECT == iStatusCode) {
			if (bto.BTO_Write(data, iLeng)) {
				return true;
			}
		} else {
			iPrintCode = PS_ERR;
		}
		return false;
	}

	public boolean Reset() {
		Log.d(TAG, "Reset...");
		if (ST_CONNECT == iStatusCode) {
			byte[] bLen = new byte[1];
			byte[] data;
			// MakeComm fills a 20-byte buffer and puts the meaningful length in bLen[0]; only that
			// many bytes are written, here 2.
			data = btp.MakeComm(BTPrinter.BTP_reset, 0, 0, bLen);
			if (bto.BTO_Write(data, bLen[0])) {
				return true;
			}
		} else {
			iPrintCode = PS_ERR;
		}
		return false;
	}

	public boolean FeedLines(int iNum) {
		Log.d(TAG, "FeedLines...");
		if (ST_CONNECT == iStatusCode) {
			byte[] bLen = new byte[1];
			byte[] data;
			// iNum is cast to one byte, so values above 255 wrap, e.g. 300 sends 44.
			data = btp.MakeComm(BTPrinter.BTP_feed, iNum, 0, bLen);
			if (bto.BTO_Write(data, bLen[0])) {
				return true;
			}
		} else {
			iPrintCode = PS_ERR;
		}
		return false;
	}

	/**
	 * Sends the left-margin command and, only if that write succeeds, the width command, so a
	 * failed first write leaves the width unsent.
	 */
	public boolean SetPrintPosition(int iLeftMargin, int iWidth) {
		Log.d(TAG, "SetPrintPosition...");
		if (ST_CONNECT == iStatusCode) {
			byte[] bLen1 = new byte[1];
			byte[] data1;
			data1 = btp.MakeComm(BTPrinter.BTP_left, iLeftMargin, 0, bLen1);
			if (bto.BTO_Write(data1, bLen1[0])) {
				byte[] bLen2 = new byte[1];
				byte[] data2;
				data2 = btp.MakeComm(BTPrinter.BTP_width, iWidth, 0, bLen2);
				if (bto.BTO_Write(data2, bLen2[0])) {
					return true;
				}
			}
		} else {
			iPrintCode = PS_ERR;
		}
		return false;
	}

	public boolean OppositeColor(boolean bOpposite) {
		Log.d(TAG, "OppositeColor...");
		if (ST_CONNECT == iStatusCode) {
			byte[] bLen = new byte[1];
			byte[] data;
			int iVal = 0;
			if (bOpposite)
				iVal = 1;
			data = btp.MakeComm(BTPrinter.BTP_opp, iVal, 0, bLen);
			if (bto.BTO_Write(data, bLen[0])) {
				return true;
			}
		} else {
			iPrintCode = PS_ERR;
		}
		return false;
	}

	public boolean SetLineSpace(int iLines) {
		Log.d(TAG, "SetLineSpace...");
		if (ST_CONNECT == iStatusCode) {
			byte[] bLen = new byte[1];
			byte[] data;
			// -1 selects the two-byte line-spacing command that carries no value; any other iLines
			// is sent as one byte.
			if (-1 == iLines) {
				data = btp.MakeComm(BTPrinter.BTP_linesp, 0, 1, bLen);
				if (bto.BTO_Write(data, bLen[0])) {
					return true;
				}
			} else {
				data = btp.MakeComm(BTPrinter.BTP_linesp, iLines, 0, bLen);
				if (bto.BTO_Write(data, bLen[0])) {
					return true;
				}
			}
		} else {
			iPrintCode = PS_ERR;
		}
		return false;
	}

	public boolean AlignType(int alignType) {
		Log.d(TAG, "AlignType...");
		if (ST_CONNECT == iStatusCode) {
			byte[] bLen = new byte[1];
			byte[] data;
			data = btp.MakeComm(BTPrinter.BTP_align, alignType, 0, bLen);
			if (bto.BTO_Write(data, bLen[0])) {
				return true;
			}
		} else {
			iPrintCode = PS_ERR;
		}
		return false;
	}

	public boolean FormatString(boolean width, boolean height,
			boolean bold, boolean underline, boolean minifont) {
		Log.d(TAG, "FormatString...");
		if (ST_CONNECT == iStatusCode) {
			// With every flag false, nothing is sent and the call reports success; a format byte
			// is written only when at least one flag is set.
			if (!(width || height || bold || underline || minifont))
				return true;
			byte[] bLen = new byte[1];
			byte[] data;
			int datacom = btp.MakeFormat(width, height, bold, underline, minifont);
			data = btp.MakeComm(BTPrinter.BTP_format, datacom, 0, bLen);
			if (bto.BTO_Write(data, bLen[0])) {
				return true;
			}
		} else {
			iPrintCode = PS_ERR;
		}
		return false;
	}

	public boolean DuplePrint(boolean bdup) {
		Log.d(TAG, "DuplePrint...");
		if (ST_CONNECT == iStatusCode) {
			byte[] bLen = new byte[1];
			byte[] data;
			int iVal = 0;
			if (bdup)
				iVal = 1;
			data = btp.MakeComm(BTPrinter.BTP_dup, iVal, 0, bLen);
			if (bto.BTO_Write(data, bLen[0])) {
				return true;
			}
		} else {
			iPrintCode = PS_ERR;
		}
		return false;
	}

	/**
	 * Makes five writes in order: bar width, bar height, HRI position, the barcode header carrying
	 * iType and the data length, then the data bytes. Each step runs only if the previous write
	 * succeeded, so a failure part way leaves earlier settings already sent. Out-of-range
	 * arguments are replaced: a width outside 1..4 becomes 2, a height of 0 or less becomes 36,
	 * and an hri outside 0..2 becomes 2.
	 */
	public boolean PrintBarcode(int iType, int iWidth, int iHeight, int hri,
			String strData) {
		Log.d(TAG, "PrintBarcode...");
		if (ST_CONNECT == iStatusCode) {
			if ((iWidth <= 0) || (iWidth > 4))
				iWidth = 2;
			byte[] bLen1 = new byte[1];
			byte[] data1;
			data1 = btp.MakeComm(BTPrinter.BTP_barWidth, iWidth, 0, bLen1);
			if (bto.BTO_Write(data1, bLen1[0])) {
				// Traces the first three bytes of each command to standard output in hex; for
				// example, width 2 prints "1d 77 2".
				System.out.println("BTP_barWidth "+data1.length);
				for (int i=0; i<3; i++) {
					int hex = data1[i]&0xFF;
					System.out.print(Integer.toHexString(hex)+" ");
				}
				System.out.println();
				if (iHeight <= 0)
					iHeight = 36;
				byte[] bLen2 = new byte[1];
				byte[] data2;
				data2 = btp.MakeComm(BTPrinter.BTP_barHeight, iHeight, 0, bLen2);
				if (bto.BTO_Write(data2, bLen2[0])) {
					System.out.println("BTP_barHeight "+data2.length);
					for (int i=0; i<3; i++) {
						int hex = data2[i]&0xFF;
						System.out.print(Integer.toHexString(hex)+" ");
					}
					System.out.println();
					if ((hri < 0) || (hri > 2))
						hri = 2;
					byte[] bLen3 = new byte[1];
					byte[] data3;
					data3 = btp.MakeComm(BTPrinter.BTP_barHRI, hri, 0, bLen3);
					if (bto.BTO_Write(data3, bLen3[0])) {
						System.out.println("BTP_barHRI "+data3.length);
						for (int i=0; i<3; i++) {
							int hex = data3[i]&0xFF;
							System.out.print(Integer.toHexString(hex)+" ");
						}
						System.out.println();
						byte[] bLen4 = new byte[1];
						byte[] data4;
						// para2 is the char count of strData cast to one byte, e.g. "123456" gives
						// 6.
						data4 = btp.MakeComm(BTPrinter.BTP_barcode, iType, strData.length(), bLen4);
						if (bto.BTO_Write(data4, bLen4[0])) {
							System.out.println("BTP_barCode "+data4.length);
							for (int i=0; i<3; i++) {
								int hex = data4[i]&0xFF;
								System.out.print(Integer.toHexString(hex)+" ");
							}
							System.out.println();
							byte[] bLen5;
							// Holds the barcode payload encoded with the platform default charset;
							// it is written whole.
							bLen5 = strData.getBytes();
							if (bto.BTO_Write(bLen5, bLen5.length)) {
								System.out.println("BTP_barSTR "+bLen5.length);
								for (int i=0; i<bLen5.length; i++) {
									int hex = bLen5[i]&0xFF;
									System.out.print(Integer.toHexString(hex)+" ");
								}
								System.out.println();
								return true;
							}
						}
					}
				}
			}
		} else {
			iPrintCode = PS_ERR;
		}
		return false;
	}

	/**
	 * Sends the status command and reads one reply byte. 0 maps to PS_NORMAL and 1 maps to
	 * PS_PRAPEROUT. Any other byte, a failed write or read, or a wrong state gives PS_ERR. The
	 * read blocks until the printer answers, and the result is returned without being stored in
	 * iPrintCode.
	 */
	public int QueryPrinterStatus() {
		Log.d(TAG, "QueryPrinterStatus...");
		byte[] mBuff = new byte[1];
		int iPrintStatus = PS_ERR;
		if (ST_CONNECT == iStatusCode) {
			byte[] bLen = new byte[1];
			byte[] data;
			data = btp.MakeComm(BTPrinter.BTP_status, 0, 0, bLen);
			if (bto.BTO_Write(data, bLen[0])) {
				if (bto.BTO_Read(mBuff, mBuff.length)) {
					switch (mBuff[0]) {
					case 0:
						Log.d(TAG, "QueryPrinterStatus --> PS_NORMAL");
						iPrintStatus = PS_NORMAL;
						break;
					case 1:
						Log.d(TAG, "QueryPrinterStatus --> PS_PRAPEROUT");
						iPrintStatus = PS_PRAPEROUT;
						break;
					default:
						break;
					}

				}
			}
		} else {
			iPrintCode = PS_ERR;
		}
		return iPrintStatus;
	}

	/**
	 * Decodes the file with codeType, re-encodes the whole text as GB2312 and sends it in a single
	 * write, so the entire file is held in memory. A missing file or an unknown codeType throws
	 * inside the try and returns false, and the finally block closes the file stream on every
	 * path.
	 */
	public boolean PrintLocalFile(String filePath, String codeType) {
		Log.d(TAG, "PrintLocalFile...");
        boolean bRet = true;
        if (ST_CONNECT == iStatusCode) {
        	FileInputStream fInputStream = null;
        	try {  
            	StringBuffer sBuffer = new StringBuffer();  
                fInputStream = new FileInputStream(filePath);  
                InputStreamReader inputStreamReader = new InputStreamReader(fInputStream, codeType);  
                BufferedReader in = new BufferedReader(inputStreamReader);                  
                if (new File(filePath).exists()) {                   
    	            // readLine drops line terminators and "\n" is re-added to each line, so a file
    	            // with CRLF endings is sent with LF only, including after its last line.
    	            while(in.ready()){  
    	            	sBuffer.append(in.readLine()+"\n");  
    	            }  
    	            Log.d(TAG, "PrintLocalFile --> Read file succeed");
    	            byte[] bSend = sBuffer.toString().getBytes(TC_GB2312);
    	            bRet = bto.BTO_Write(bSend, bSend.length);                    
                } else {
                	Log.d(TAG, "PrintLocalFile --> Local file is invalid");
                    bRet=false;
                }              	  
    	        in.close();  
            } catch(Exception e)  {
            	Log.d(TAG, "PrintLocalFile --> Operate failed");
                e.printStackTrace();
                bRet=false;
            } finally {
                if (fInputStream != null) {
                    try {
                        fInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
			iPrintCode = PS_ERR;
    		bRet = false;
        }
        return bRet;
	}

	/**
	 * Needs no printer state and works in any state.
	 */
	public String QuerySDKVersion() {
		Log.d(TAG, "QuerySDKVersion...");
		return SDK_VERSION;
	}

	// private
	private static final String SDK_VERSION = "1.0.1";
	/**
	 * Exact device names that GetBondedDevices accepts; any other bonded device is left out.
	 */
	private static final String ptype1 = "MPT-II";
	private static final String ptype2 = "MPT-III";
	/**
	 * Connection states held in iStatusCode, in the order the public calls advance through them.
	 */
	private static final int ST_OK = 0;
	private static final int ST_ENABLE = 1;
	private static final int ST_BOND = 2;
	private static final int ST_CONNECT = 3;
	private static final String TAG = "REGOLIB";
	/**
	 * Service record UUID passed to createRfcommSocketToServiceRecord when the socket is created.
	 */
	private static final UUID MY_UUID = UUID
			.fromString("00001101-0000-1000-8000-00805F9B34FB");
	private BTOperator bto;
	private BTPrinter btp;
	private int iStatusCode = ST_OK;
	private int iPrintCode = PS_NORMAL;

	/**
	 * Translates a command id and up to two parameters into the bytes the printer expects; it
	 * holds no state between calls.
	 */
	private class BTPrinter {
		public static final int BTP_reset = 0;
		public static final int BTP_feed = 1;
		public static final int BTP_left = 2;
		public static final int BTP_width = 3;
		public static final int BTP_opp = 4;
		public static final int BTP_linesp = 5;
		public static final int BTP_align = 6;
		public static final int BTP_dup = 7;
		public static final int BTP_barcode = 8;
		public static final int BTP_status = 9;
		public static final int BTP_barWidth = 10;
		public static final int BTP_barHeight = 11;
		public static final int BTP_barHRI = 12;
		public static final int BTP_format = 13;

		public BTPrinter() {
		}
		/**
		 * Packs the flags into one byte: width 0x20, height 0x10, bold 0x08, underline 0x80,
		 * minifont 0x01. The byte is returned as a signed int, so underline makes it negative. For
		 * example, bold plus underline is 0x88, returned as -120, and the cast in MakeComm
		 * restores 0x88.
		 */
		public int MakeFormat(boolean width, boolean height, boolean bold, boolean underline, boolean minifont) {
			byte[] com = {0};
			if (width) com[0] |= 0x20;
			if (height) com[0] |= 0x10;
			if (bold) com[0] |= 0x08;
			if (underline) com[0] |= 0x80;
			if (minifont) com[0] |= 0x01;
			return com[0];
		}
		/**
		 * Writes the command for iType into a new 20-byte buffer and stores its length in
		 * iLength[0]; callers must send only that many bytes. Parameters are truncated to single
		 * bytes by casts, and an unknown iType leaves the length at 0, so nothing is sent.
		 */
		public byte[] MakeComm(int iType, int para1, int para2, byte[] iLength) {
			byte[] mBuff = new byte[20];
			int mLen = 0;
			switch (iType) {
			case BTP_reset:
				mBuff[0] = 0x1b;
				mBuff[1] = 0x40;
				mLen = 2;
				break;
			case BTP_feed:
				mBuff[0] = 0x1b;
				mBuff[1] = 0x4a;
				mBuff[2] = (byte) para1;
				mLen = 3;
				break;
			case BTP_left:
				mBuff[0] = 0x1d;
				mBuff[1] = 0x4c;
				// Two-byte value, high byte first: a para1 of 300 gives 1, then 44.
				mBuff[2] = (byte) (para1 / 256);
				mBuff[3] = (byte) (para1 % 256);
				mLen = 4;
				break;
			case BTP_width:
				mBuff[0] = 0x1d;
				mBuff[1] = 0x57;
				mBuff[2] = (byte) (para1 / 256);
				mBuff[3] = (byte) (para1 % 256);
				mLen = 4;
				break;
			case BTP_opp:
				mBuff[0] = 0x1d;
				mBuff[1] = 0x42;
				mBuff[2] = (byte) para1;
				mLen = 3;
				break;
			case BTP_linesp:
				// A para2 of 1, which only SetLineSpace(-1) passes, selects the form without a
				// value byte.
				if (1 == para2) {
					mBuff[0] = 0x1b;
					mBuff[1] = 0x32;
					mLen = 2;
				} else {
					mBuff[0] = 0x1b;
					mBuff[1] = 0x33;
					mBuff[2] = (byte) para1;
					mLen = 3;
				}
				break;
			case BTP_align:
				mBuff[0] = 0x1b;
				mBuff[1] = 0x61;
				mBuff[2] = (byte) para1;
				mLen = 3;
				break;
			case BTP_dup:
				mBuff[0] = 0x1b;
				mBuff[1] = 0x47;
				mBuff[2] = (byte) para1;
				mLen = 3;
				break;
			case BTP_barcode:
				mBuff[0] = 0x1d;
				mBuff[1] = 0x6b;
				mBuff[2] = (byte) para1;
				// para2 is the barcode data length, truncated to one byte.
				mBuff[3] = (byte) para2;
				mLen = 4;
				break;
			case BTP_status:
				mBuff[0] = 0x1b;
				mBuff[1] = 0x76;
				mLen = 2;
				break;
			case BTP_barWidth:
				mBuff[0] = 0x1d;
				mBuff[1] = 0x77;
				mBuff[2] = (byte) para1;
				mLen = 3;
				break;
			case BTP_barHeight:
				mBuff[0] = 0x1d;
				mBuff[1] = 0x68;
				mBuff[2] = (byte) para1;
				mLen = 3;
				break;
			case BTP_barHRI:
				mBuff[0] = 0x1d;
				mBuff[1] = 0x48;
				mBuff[2] = (byte) para1;
				mLen = 3;
				break;
			case BTP_format:
				mBuff[0] = 0x1b;
				mBuff[1] = 0x21;
				mBuff[2] = (byte) para1;
				mLen = 3;
				break;
			}
			iLength[0] = (byte) mLen;
			return mBuff;
		}
	}

	/**
	 * The outer class uses it in order: enable, list bonded devices, connect, get streams, then
	 * write or read. Each later step dereferences a field that an earlier step sets.
	 */
	private class BTOperator {
		private BluetoothAdapter mBluetoothAdapter = null;
		private BluetoothSocket mmSocket;
		private BluetoothDevice mmDevice;
		private OutputStream mmOutStream;
		private InputStream mmInStream;

		public BTOperator() {
		}

		/**
		 * This returns true if the adapter is already on, or if enable() has started turning it
		 * on. It also moves the outer state to ST_ENABLE in the second case.
		 */
		public boolean BTO_EnableBluetooth() {
			boolean bRet = false;
			mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			if (mBluetoothAdapter != null) {
				if (mBluetoothAdapter.isEnabled())
					return true;
				// enable() is asynchronous; the adapter is usually still off right after the call, so
				// its answer tells whether it is turning on
				if (mBluetoothAdapter.enable()) {
					bRet = true;
					iStatusCode = ST_ENABLE;
					Log.d(TAG, "BTO_EnableBluetooth --> Open OK");
				}
			} else {
				Log.d(TAG,
						"BTO_EnableBluetooth --> mBluetoothAdapter is null");
			}
			return bRet;
		}

		/**
		 * disable() only starts turning the adapter off, so the isEnabled check right after it can
		 * still see true and make this return false. An adapter that is already off returns true.
		 */
		public boolean BTO_DisableBluetooth() {
			Log.d(TAG, "BTO_DisableBluetooth...");
			boolean bRet = false;
			if (mBluetoothAdapter != null) {
				if (mBluetoothAdapter.isEnabled()) {
					mBluetoothAdapter.disable();
				}
				if (!mBluetoothAdapter.isEnabled()) {
					Log.d(TAG, "BTO_DisableBluetooth --> Close OK");
					bRet = true;
				}
			} else {
				Log.d(TAG,
						"BTO_DisableBluetooth --> mBluetoothAdapter is null");
			}
			return bRet;
		}

		/**
		 * Uses the adapter that BTO_EnableBluetooth stored, so it relies on LnitLib having run
		 * first.
		 */
		public Set<BluetoothDevice> BTO_GetBondedDevice() {
			Log.d(TAG, "BTO_GetBondedDevice...");
			return mBluetoothAdapter.getBondedDevices();
		}

		/**
		 * Builds an RFCOMM socket to the device with address strMac and connects it, cancelling
		 * discovery first; connect() blocks until it succeeds or fails. On a connect failure, the
		 * socket is closed and false is returned.
		 */
		public boolean BTO_ConnectDevice(String strMac) {
			Log.d(TAG, "BTO_ConnectDevice...");
			boolean bRet = false;
			try {
				mmDevice = mBluetoothAdapter.getRemoteDevice(strMac);
				mmSocket = mmDevice.createRfcommSocketToServiceRecord(MY_UUID);
			} catch (IOException e) {
				Log.d(TAG, "BTO_ConnectDevice --> create "
						+ e.getMessage());
				return bRet;
			}
			mBluetoothAdapter.cancelDiscovery();
			try {
				mmSocket.connect();
				bRet = true;
			} catch (IOException e) {
				Log.d(TAG, "BTO_ConnectDevice --> connect "
						+ e.getMessage());
				try {
					mmSocket.close();
				} catch (IOException e2) {
					Log.d(TAG, "BTO_ConnectDevice --> close " + e2.getMessage());
				}
			}
			return bRet;
		}

		/**
		 * A close error returns false, which leaves the outer state at ST_CONNECT.
		 */
		public boolean BTO_CloseDevice() {
			Log.d(TAG, "BTO_CloseDevice...");
			boolean bRet = true;
			try {
				mmSocket.close();
			} catch (IOException e) {
				System.out.println("BTO_ConnectDevice close " + e.getMessage());
				bRet = false;
			}
			return bRet;
		}

		/**
		 * Must follow a successful BTO_ConnectDevice, since it takes both streams from mmSocket;
		 * BTO_Write and BTO_Read then use the stored streams.
		 */
		public boolean BTO_GetIOInterface() {
			Log.d(TAG, "BTO_GetIOInterface...");
			boolean result = false;
			try {
				mmInStream = mmSocket.getInputStream();
				mmOutStream = mmSocket.getOutputStream();
				result = true;
			} catch (IOException e) {
				Log.d(TAG, "BTO_GetIOInterface " + e.getMessage());
				result = false;
			}
			return result;
		}

		/**
		 * Writes count bytes from the start of buffer. An IOException, such as one after the link
		 * drops, is logged and reported as false.
		 */
		public boolean BTO_Write(byte[] buffer, int count) {
			boolean result = false;
			Log.d(TAG, "BTO_Write");
			try {
				mmOutStream.write(buffer, 0, count);
				result = true;
			} catch (IOException e) {
				Log.d(TAG, "BTO_Write --> error " + e.getMessage());
				result = false;
			}
			return result;
		}

		/**
		 * True when the read did not hit end-of-stream. It blocks until at least one byte is
		 * available and may fill fewer than length bytes.
		 */
		public boolean BTO_Read(byte[] buffer, int length) {
			boolean result = false;
			Log.d(TAG, "BTO_Read");
			try {
				result = mmInStream.read(buffer, 0, length) != -1;
			} catch (IOException e) {
				Log.d(TAG, "BTO_Read --> error " + e.getMessage());
				result = false;
			}
			return result;
		}
	}
}
