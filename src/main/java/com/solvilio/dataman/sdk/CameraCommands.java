/*
 * Reads and writes barcode-reader and camera settings for one DMCC_COMMANDS value, using the
 * library code and subcode or flag the command was built with. run chooses a handler by where the
 * command's ordinal falls among the ascending boundaries in the inherited commandGroups. The
 * groups are: whole-symbology toggles, subcode toggles, per-symbology flags and options, length
 * limits, decoder settings, and device and camera settings. GET returns the state as a string. SET
 * either calls BarcodeScanner or writes static CameraConnector fields shared by every instance,
 * and it returns "" on success or a short code string on rejection. For value-type commands,
 * mw_command_arg2 also caches the last accepted value, and GET reports that cached value.
 */
package com.solvilio.dataman.sdk;

import com.lormebex.BarcodeScanner;
import com.lormebex.CameraManager;

class CameraCommands extends CommonData
{
	public final DMCC_COMMANDS command;
	public final int commandOrdinal;
	/**
	 * Symbology value passed as the first argument to every BarcodeScanner call made by this
	 * command.
	 */
	public final int mw_command_arg1;
	/**
	 * Not final: toggle commands use it as the subcode or flag mask, while value commands
	 * overwrite it on a successful SET so that GET can report it back.
	 */
	public int mw_command_arg2;
	public final boolean gets, sets, defaults, resets;
	/**
	 * Equals how many defaults the constructor received, from 0 to 3; any default not supplied is
	 * -1.
	 */
	public final int arg_count;
	public final int default1, default2, default3;

	/**
	 * Maximum length for length-limit commands, which starts at 40 in every constructor and is
	 * only ever stored and reported.
	 */
	private int mw_command_arg3;

	/**
	 * Every constructor starts with the same state: the maximum length is 40 and the length state
	 * is ON.
	 */
	CameraCommands(DMCC_COMMANDS cmd, int mw_arg1, int mw_arg2,
						boolean gets,
						boolean sets,
						boolean defaults,
						boolean resets)
	{
		mw_command_arg3 = 40;
		minlen_state_ON_OFF = true;
		command = cmd;
		commandOrdinal = cmd.ordinal();
		mw_command_arg1 = mw_arg1;
		mw_command_arg2 = mw_arg2;
		this.gets = gets;
		this.sets = sets;
		this.defaults = defaults;
		this.resets = resets;
		arg_count = 0;
		default1 = -1;
		default2 = -1;
		default3 = -1;
	}

	CameraCommands(DMCC_COMMANDS cmd, int mw_arg1, int mw_arg2,
						boolean gets,
						boolean sets,
						boolean defaults,
						boolean resets,
						int _default1)
	{
		mw_command_arg3 = 40;
		minlen_state_ON_OFF = true;
		command = cmd;
		commandOrdinal = cmd.ordinal();
		mw_command_arg1 = mw_arg1;
		mw_command_arg2 = mw_arg2;
		this.gets = gets;
		this.sets = sets;
		this.defaults = defaults;
		this.resets = resets;
		arg_count = 1;
		default1 = _default1;
		default2 = -1;
		default3 = -1;
	}

	CameraCommands(DMCC_COMMANDS cmd, int mw_arg1, int mw_arg2,
						boolean gets,
						boolean sets,
						boolean defaults,
						boolean resets,
						int _default1, int _default2)
	{
		mw_command_arg3 = 40;
		minlen_state_ON_OFF = true;
		command = cmd;
		commandOrdinal = cmd.ordinal();
		mw_command_arg1 = mw_arg1;
		mw_command_arg2 = mw_arg2;
		this.gets = gets;
		this.sets = sets;
		this.defaults = defaults;
		this.resets = resets;
		arg_count = 2;
		default1 = _default1;
		default2 = _default2;
		default3 = -1;
	}

	CameraCommands(DMCC_COMMANDS cmd, int mw_arg1, int mw_arg2,
						boolean gets,
						boolean sets,
						boolean defaults,
						boolean resets,
						int _default1, int _default2, int _default3)
	{
		mw_command_arg3 = 40;
		minlen_state_ON_OFF = true;
		command = cmd;
		commandOrdinal = cmd.ordinal();
		mw_command_arg1 = mw_arg1;
		mw_command_arg2 = mw_arg2;
		this.gets = gets;
		this.sets = sets;
		this.defaults = defaults;
		this.resets = resets;
		arg_count = 3;
		default1 = _default1;
		default2 = _default2;
		default3 = _default3;
	}

	/**
	 * Clears every listed flag so that a later single MWBenableFlag leaves at most one option of
	 * the set active.
	 */
	public final static void disableAllFlags(int barcode, int[] flags)
	{
		for (int flag : flags) BarcodeScanner.MWBdisableFlag(barcode, flag);
	}

	private final boolean isBarcodeSymbologyActive(int barcode)
	{
		// Passes only when every bit of barcode is active; for example, barcode 0x6 with active
		// codes 0x4 gives false.
		return (BarcodeScanner.MWBgetActiveCodes() & barcode) == barcode;
	}

	private final boolean isBarcodeSymbologySubcodeActive(int barcode, int subcode)
	{
		return (BarcodeScanner.MWBgetActiveSubcodes(barcode) & subcode) == subcode;
	}

	public final boolean isBarcodeSymbologySettingActive(int barcode, int setting)
	{
		return (BarcodeScanner.MWBgetFlags(barcode) & setting) == setting;
	}

	/**
	 * Length-limit ON/OFF as last set through run; GET reports this field rather than querying the
	 * library.
	 */
	private boolean minlen_state_ON_OFF;

	/**
	 * Operation selects read, write or other; _arg1 is the main value, and only length limits and
	 * BEEP_GOOD read _arg2 and _arg3.
	 */
	public String run(Operation operation, int _arg1, int _arg2, int _arg3)
	{
		int arg1 = _arg1;

		// An enum ordinal is never negative, so this branch means the ordinal is below the first
		// group boundary.
		if (commandOrdinal >= 0 && commandGroups[0] > commandOrdinal)
		{
			if (operation == Operation.GET)
			{
			    // ordinal 10 is toggled as a subcode rather than a whole symbology
			    if (commandOrdinal == 10) {
                    return (isBarcodeSymbologySubcodeActive(mw_command_arg1, mw_command_arg2) ? "ON" : "OFF");
                }

                return (isBarcodeSymbologyActive(mw_command_arg1) ? "ON" : "OFF");
			}
			else if (operation == Operation.SET)
			{
				// Only 1 enables; any other value, including 2, disables.
				if (arg1 == 1)
				{
				    if (commandOrdinal == 10) {
				        BarcodeScanner.MWBenableSubcode(mw_command_arg1, mw_command_arg2);
                    } else
                        BarcodeScanner.MWBenableCode(mw_command_arg1);
				}
				else
                {
                    if (commandOrdinal == 10) {
                        BarcodeScanner.MWBdisableSubcode(mw_command_arg1, mw_command_arg2);
                    } else
                        BarcodeScanner.MWBdisableCode(mw_command_arg1);
				}
			}
		}
		else if (commandOrdinal >= commandGroups[0] && commandGroups[1] > commandOrdinal)
		{
			// symbology subcode commands
			if (operation == Operation.GET)
			{
				return (isBarcodeSymbologySubcodeActive(mw_command_arg1, mw_command_arg2) ? "ON" : "OFF");
			}
			else if (operation == Operation.SET)
			{
				if (arg1 == 1)
					BarcodeScanner.MWBenableSubcode(mw_command_arg1, mw_command_arg2);
				else
					BarcodeScanner.MWBdisableSubcode(mw_command_arg1, mw_command_arg2);
			}
		}
		else if (commandOrdinal >= commandGroups[1] && commandGroups[2] > commandOrdinal)
		{
			if (operation == Operation.GET)
			{
				switch (command)
				{
					case UPC_EAN_SUPPLEMENT:
						// Reports the cached last accepted value, 0 to 4, not a library query.
						return String.valueOf(mw_command_arg2);

					case C39_CHKCHAR:
						return (isBarcodeSymbologySettingActive(mw_command_arg1, mw_command_arg2) ? "ON" : "OFF");

					case C39_ASCII:
						return (isBarcodeSymbologySettingActive(mw_command_arg1, mw_command_arg2) ? "ON" : "OFF");

					case C93_ASCII:
						return (isBarcodeSymbologySettingActive(mw_command_arg1, mw_command_arg2) ? "ON" : "OFF");

					case I2O5_CHKCHAR:
						return (isBarcodeSymbologySettingActive(mw_command_arg1, mw_command_arg2) ? "ON" : "OFF");

					case C11_CHKCHAR_OPTION:
						return String.valueOf(mw_command_arg2);

					case MSI_CHKCHAR_OPTION:
						return String.valueOf(mw_command_arg2);
						
					default:
						break;
				}
			}
			else if (operation == Operation.SET)
			{
				// Only an argument of 1 counts as true for the flag toggles below.
				boolean b = arg1 == 1;
				switch(command)
				{
					case UPC_EAN_SUPPLEMENT:
						// Accepts 0 to 4. A nonzero value is enabled as a flag directly, while 0
						// disables the previously stored value. For example, SET 3 then SET 0
						// calls MWBenableFlag(code, 3) and then MWBdisableFlag(code, 3).
						if (arg1 >= 0 && arg1 <= 4)
						{
							if (arg1 > 0)
								BarcodeScanner.MWBenableFlag(mw_command_arg1, arg1);
							else
								BarcodeScanner.MWBdisableFlag(mw_command_arg1, mw_command_arg2);
							mw_command_arg2 = arg1;
						}
						else
							return "102";

						break;
					
					case C11_CHKCHAR_OPTION:
						if (arg1 == 1 || arg1 == 2)	// Check character validation
						{
							// Choice 1 or 2 selects C11_CHKCHAR_OPTION[choice - 1]. All option
							// flags are cleared first, and the chosen flag is enabled only while
							// the inherited C11_CHKCHAR_STATE is true; otherwise the choice is
							// just remembered. For example, 2 maps to index 1.
							boolean enabled = C11_CHKCHAR_STATE;
							mw_command_arg2 = arg1;
							disableAllFlags(mw_command_arg1, C11_CHKCHAR_OPTION);
							if (enabled)
								BarcodeScanner.MWBenableFlag(mw_command_arg1, C11_CHKCHAR_OPTION[mw_command_arg2 - 1]);
						}
						else
							return "102";
						
						break;

					case MSI_CHKCHAR_OPTION:
						if (arg1 >= 0 && arg1 <= 5)	// Check character validation
						{
							// Choices 0 to 5 index MSI_CHKCHAR_OPTION directly, so that array
							// needs at least six entries; the clear-then-enable order matches the
							// C11 case.
							boolean enabled = MSI_CHKCHAR_STATE;
							mw_command_arg2 = arg1;
							disableAllFlags(mw_command_arg1, MSI_CHKCHAR_OPTION);
							if (enabled)
								BarcodeScanner.MWBenableFlag(mw_command_arg1, MSI_CHKCHAR_OPTION[mw_command_arg2]);
						}
						else
							return "102";
						
						break;
						
					case I2O5_CHKCHAR:
						// Plain on/off flag toggle, where mw_command_arg2 is the fixed flag mask.
						if (b)
							BarcodeScanner.MWBenableFlag(mw_command_arg1, mw_command_arg2);
						else
							BarcodeScanner.MWBdisableFlag(mw_command_arg1, mw_command_arg2);
						
						break;
					case C39_CHKCHAR:
						if (b)
							BarcodeScanner.MWBenableFlag(mw_command_arg1, mw_command_arg2);
						else
							BarcodeScanner.MWBdisableFlag(mw_command_arg1, mw_command_arg2);
						
						break;
					case C39_ASCII:
						if (b)
							BarcodeScanner.MWBenableFlag(mw_command_arg1, mw_command_arg2);
						else
							BarcodeScanner.MWBdisableFlag(mw_command_arg1, mw_command_arg2);
						
						break;
					case C93_ASCII:
						if (b)
							BarcodeScanner.MWBenableFlag(mw_command_arg1, mw_command_arg2);
						else
							BarcodeScanner.MWBdisableFlag(mw_command_arg1, mw_command_arg2);
						
						break;

					default:
						break;
				}
			}
		}
		else if (commandOrdinal >= commandGroups[2] && commandGroups[3] > commandOrdinal)
		{
			if (operation == Operation.GET)
			{
			    String ABC = (minlen_state_ON_OFF ? "ON" : "OFF");
				// The result has the form "state min max"; before any SET it reads "ON", the
				// constructed arg2, and 40.
				String ABCD = ABC + " " + String.valueOf(mw_command_arg2) + " " + String.valueOf(mw_command_arg3);
			    return ABCD;
			}
			else if (operation == Operation.SET)
			{
				// The accepted range is 4 <= min <= max <= 80; anything else returns "102" and
				// changes nothing. Only the minimum reaches the library, and it is sent as 0 when
				// inactive. For example, (1, 10, 30) calls MWBsetMinLength(code, 10) and GET then
				// gives "ON 10 30", while (0, 10, 30) sends 0 and gives "OFF 10 30".
				boolean active = arg1 == 1;
				int minlengh = _arg2;
				int maxlength = _arg3;
				if (minlengh >= 4 && 80 >= minlengh &&
					maxlength >= minlengh && 80 >= maxlength)
				{
					minlen_state_ON_OFF = active;
					mw_command_arg2 = minlengh;
					mw_command_arg3 = maxlength;
					if (active)
						BarcodeScanner.MWBsetMinLength(mw_command_arg1, minlengh);
					else
						BarcodeScanner.MWBsetMinLength(mw_command_arg1, 0);
				}
				else
					return "102";
			}
			
		}
		else if (commandOrdinal >= commandGroups[3] && commandGroups[4] > commandOrdinal)
		{
			
			if (operation == Operation.GET)
			{				
				switch (command)
				{
					case DEVICE_FIRMWARE_VER:
					// Returns the inherited libVersion string.
					return libVersion;

					case DECODER_EFFORT:
						return String.valueOf(mw_command_arg2);
				
					case DECODER_1D_SYMBOLORIENTATION:
						return String.valueOf(mw_command_arg2);
					
					default:
						break;
				}	
			}
			else if (operation == Operation.SET)
			{
				switch (command)
				{
					case DEVICE_FIRMWARE_VER:
						// read-only command
						return "101";
							
					case DECODER_EFFORT:
						// Effort 1 to 5 is cached and passed unchanged to MWBsetLevel.
						if (arg1 >= 1 && 5 >= arg1)
						{
							mw_command_arg2 = arg1;
							BarcodeScanner.MWBsetLevel(arg1);
						}
						else
							return "102";
						
						break;

					case DECODER_1D_SYMBOLORIENTATION:
						// Values 0 to 3 are cached as given, so GET returns the index rather than
						// the translated direction.
						if (arg1 >= 0 && 3 >= arg1)
						{
							mw_command_arg2 = arg1;
							// The orientation value is translated through the array before being
							// passed to the scan direction setter.
							BarcodeScanner.MWBsetDirection(DECODER_1D_SYMBOLORIENTATION[arg1]);
						}
						else
							return "102";
					
						break;
						
					default:
						break;
				}
			}
		}
		else if (commandOrdinal >= commandGroups[4])
		{
			if (operation == Operation.GET)
			{
				switch (command)
				{
					case TRIGGER_TYPE:
						// Values in this group come mostly from CameraConnector static fields, so
						// every instance reports the same values.
						return String.valueOf(CameraConnector.param_triggerType);
					case LIGHT_AIMER:
						return String.valueOf(mw_command_arg2);
					case LIGHT_AIMER_TIMEOUT:
						return String.valueOf(mw_command_arg2);
					case LIGHT_INTERNAL_ENABLE:
						return (CameraConnector.param_startWithFlash ? "ON" : "OFF");
					case IMAGE_FORMAT:
						return String.valueOf(CameraConnector.param_imageFormat);
					case IMAGE_QUALITY:
						return String.valueOf(CameraConnector.param_jpegQuality);
					case IMAGE_SIZE:
						return String.valueOf(CameraConnector.param_imageSize);
					case DATA_RESULT_TYPE:
						return String.valueOf(CameraConnector.param_resultType);
					case DEVICE_ID:
				        // Reports the first constructor default, which is -1 if the command was
				        // built without defaults.
				        return String.valueOf(default1);

					case DEVICE_SERIAL_NUMBER:
						return BarcodeScanner.MWBgetDeviceID();
						
					case DEVICE_NAME:
						return deviceName;
						
					case FOCUS_FOCUSTIME:
						// Stored in milliseconds and reported in whole seconds by integer
						// division; for example, 4000 gives "4".
						return String.valueOf(CameraConnector.param_focusTime / 1000);
							
					case DECODER_MAX_SCAN_TIMEOUT:
						return String.valueOf(CameraConnector.param_timeout / 1000);

					case COM_DMCC_RESPONSE:
						return String.valueOf(CameraConnector.param_dmcc_response);

					case COM_DMCC_HEADER:
						return String.valueOf(CameraConnector.param_dmcc_header);

					case BEEP_GOOD:
						// Reported as "count pitch", for example "2 1".
						return String.valueOf(CameraConnector.numberOfBeeps) + " " + String.valueOf(CameraConnector.beepPitch);

					case SYMBOL_MICROPDF417:
						return (isBarcodeSymbologySubcodeActive(mw_command_arg1, mw_command_arg2) ? "ON" : "OFF");
						
					default:
						break;
				}
			}
			else if (operation == Operation.SET)
			{
				boolean b = arg1 == 1;
				switch(command)
				{
					case TRIGGER_TYPE:
						// Only trigger types 2 and 5 are accepted.
						if (arg1 == 2 || arg1 == 5)
							CameraConnector.param_triggerType = arg1;
						else
							return "102";
						break;

					case LIGHT_AIMER:
						if (arg1 == 0 || arg1 == 1)
						{
							// The aimer value and its timeout are only cached; no library call is
							// made.
							mw_command_arg2 = arg1;
						}
						else
							return "102";
						break;

					case LIGHT_AIMER_TIMEOUT:
						if (arg1 >= 0 && arg1 <= 600)
						{
							mw_command_arg2 = arg1;
						}
						else
							return "102";
						break;

					case LIGHT_INTERNAL_ENABLE:
                        // the light is only switched in camera modes 0 and 3
                        if (CameraConnector.param_cameraMode == 0 ||
                            CameraConnector.param_cameraMode == 3)
                        {
							// Outside modes 0 and 3 the request is ignored, but it still returns
							// "" like a success.
							CameraConnector.param_startWithFlash = b;
							CameraConnector.param_lightInternalEnable = b;
						}
						break;

					case IMAGE_FORMAT:
						if (arg1 >= 0 && arg1 <=2)
							CameraConnector.param_imageFormat = arg1;
						else
							return "102";
						break;

					case IMAGE_QUALITY:
						if (arg1 >= 0 && arg1 <= 100)
							CameraConnector.param_jpegQuality = arg1;
						else
							return "102";
						break;

					case IMAGE_SIZE:
						if (arg1 >= 0 && arg1 <= 3)
							CameraConnector.param_imageSize = arg1;
						else
							return "102";
						break;

					// read-only commands
					case DEVICE_ID:
					case DEVICE_SERIAL_NUMBER:
						return "101";

					case DATA_RESULT_TYPE:
						// Stored as given, with no range check.
						CameraConnector.param_resultType = arg1;
						break;
						
					case FOCUS_FOCUSTIME:
						// Accepts seconds from 0 to 10, stored as milliseconds in both the camera
						// manager and the connector; for example, 4 becomes 4000.
						if (arg1 >= 0 && arg1 <= 10)
							CameraManager.autoFocusPeriod = CameraConnector.param_focusTime = arg1 * 1000;
						else
							return "102";
						
						break;
							
					case DECODER_MAX_SCAN_TIMEOUT:
						// Accepts seconds from 0 to 120, stored as milliseconds.
						if (arg1 >= 0 && arg1 <= 120)
							CameraConnector.param_timeout = arg1 * 1000;
						else
							return "102";
						
						break;

					case COM_DMCC_RESPONSE:
						if (arg1 >= 0 && arg1 <=2)
							CameraConnector.param_dmcc_response = arg1;
						else
							return "102";
						break;

					case COM_DMCC_HEADER:
						if (arg1 >= 0 && arg1 <=2)
							CameraConnector.param_dmcc_header = arg1;
						else
							return "102";
						break;

					case BEEP_GOOD:
						// Both the beep count (0 to 3) and the pitch (0 to 2) are checked before
						// either is stored, so a bad pitch leaves the count unchanged.
						if (arg1 >= 0 && arg1 <= 3 &&
							_arg2 >= 0 && _arg2 <= 2)
                        {
							CameraConnector.numberOfBeeps = arg1;
							CameraConnector.beepPitch = _arg2;
						} else
							return "102";
						break;

					case SYMBOL_MICROPDF417:
						if (b)
							BarcodeScanner.MWBenableSubcode(mw_command_arg1, mw_command_arg2);
						else
							BarcodeScanner.MWBdisableSubcode(mw_command_arg1, mw_command_arg2);
						break;

					default:
						break;
				}
			}
			else if (operation == Operation.OTHER)
			{
				switch (command)
				{
					// Under OTHER, BEEP and TRIGGER return "501"; any other command falls through
					// to "".
					case BEEP:
					case TRIGGER:
						return "501";

					default:
						break;
				}
			}
		}
		// An empty string means a SET succeeded or no case matched, for example a GET on a command
		// with no case or OTHER outside the last group.
		return "";
	}
}
