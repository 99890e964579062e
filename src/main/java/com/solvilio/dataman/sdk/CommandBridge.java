/*
 * Parses a text command (an option, a command name and up to three text arguments) into an
 * operation and integer arguments, then carries it out against the barcode scanner. run clears the
 * argument fields, calls parseCommand to check and convert them, and acts on the returned status
 * code. A few codes are handled directly in run: setting the device name, the data result type and
 * the two check-character commands. Every other accepted command is looked up in
 * commandStringToObjectLink and passed to that CameraCommands entry's run. The constructor fills
 * that map from the shared CommonData arrays, and resetSDK reapplies defaults through the same
 * entries. Shared state lives in CommonData fields (deviceName, the two CHKCHAR states) and in
 * static CameraConnector fields.
 */
package com.solvilio.dataman.sdk;

import com.lormebex.BarcodeScanner;

import java.util.HashMap;
import java.util.Map;

// The commands are parsed and run from the input text

class CommandBridge extends CommonData{

	/**
	 * Set by parseCommand and reset to null by clear_args, so each run starts from a known state
	 * before parsing.
	 */
	CommonData.Operation operation;
	/**
	 * A value of -1 means no argument was given; run rejects a SET whose first argument is still
	 * -1 with 102. An explicit argument "-1" parses to the same value and is rejected the same
	 * way.
	 */
	int arg1_cast;
	int arg2_cast;
	int arg3_cast;
	int arg_count;

	/**
	 * Called at the start of every run so that values from the previous command cannot carry into
	 * one that passes fewer arguments. arg2_cast and arg3_cast copy the -1 just set.
	 */
	private void clear_args(){
		operation = null;
		arg1_cast = -1;
		arg2_cast = arg1_cast;
		arg3_cast = arg1_cast;
		arg_count = 0;
	}

	/**
	 * Linear search using equals; a null input_string throws NullPointerException, while a null
	 * array element simply never matches.
	 */
	private boolean containsString(String input_string, String[] string_array){
		for(String s : string_array){
			if(input_string.equals(s)){return true;}
		}
		return false;
	}

	// Parses the operation, the command and its arguments into the class variables and returns a
	// status code: "0" on success, a special code for commands that run() handles itself, or an
	// error code.
	private String parseCommand(String option, String command, String arg1, String arg2, String arg3){
	// Matching is case sensitive, so "get" falls to the default and gives 101. An empty option
	// selects OTHER, which the check-character branches in run answer with 101.
	switch(option) 					// Checks for whether GET or SET is present
	{
		case "GET": this.operation =  CommonData.Operation.GET; break;
		case "SET": this.operation =  CommonData.Operation.SET; break;
		case "": this.operation =  CommonData.Operation.OTHER; break;

		default: return "101";
	}

	// commands that are not implemented
	if (command.equals("BATTERY.CHARGE"))
		{return "501"; }
	else if (command.equals("LIVEIMG.MODE"))
		{return "501"; }
	else if (command.equals("LIVEIMG.SEND"))
		{return "501"; }
	else if (command.equals("CAMERA.ZOOM"))
		{return "501"; }
	else if (command.equals("CAMERA.ZOOM-PERCENT"))
		{return "501"; }
	else if (command.equals("DECODER.MAX-THREADS"))
		{return "501"; }
	else if (command.equals("DECODER.THREADS-USED"))
		{return "501"; }
	else if (command.equals("VIBRATION.GOOD"))
		{return "501"; }
	else {
			// The two check-character commands skip the map checks because run handles them
			// itself; every other command must pass the checks below before its arguments are
			// converted.
			if (!command.equals("C11.CHKCHAR") && !command.equals("MSI.CHKCHAR"))
			{
				// Unknown command names are rejected here before any argument is looked at.
				if (!commandStringToObjectLink.containsKey(command)) { return "101";}

				// Returning before argument conversion means a device name such as "Line-3" is
				// never run through Integer.parseInt; run stores the raw arg1 text instead.
				if (this.operation == CommonData.Operation.SET && command.equals("DEVICE.NAME"))
				{return "61";}
				CameraCommands commandObject = commandStringToObjectLink.get(command);
				// An entry whose default1 is -501 answers 501 for GET as well as SET.
				if (commandObject.default1 == -501)
				{return "501";}
				else if (this.operation == CommonData.Operation.SET && !commandObject.sets)
				{return "101";}
			}
	}		
	

	// convert each argument into an integer
	// {ON, OFF} -> {1, 0}

	if (!arg1.isEmpty()){
		// ON and OFF map to 1 and 0, and other text must be a decimal integer: "12" gives 12,
		// while "abc" or "1.5" gives 102. An empty argument keeps the -1 from clear_args.
		switch (arg1) {
			case "ON": arg1_cast = 1; break;
			case "OFF": arg1_cast = 0; break;

			default: try {
				arg1_cast = Integer.parseInt(arg1);
			} catch (NumberFormatException e) {
				return "102";
			}
		}
	}

	// Same conversion as arg1. Arguments are checked in order, so a bad arg1 returns 102 before
	// arg2 is examined.
	if (!arg2.isEmpty()){
		switch (arg2) {
			case "ON": arg2_cast = 1; break;
			case "OFF": arg2_cast = 0; break;

			default: try {
				arg2_cast = Integer.parseInt(arg2);
			} catch (NumberFormatException e) {
				return "102";
			}
		}
	}

	// Same conversion for the third argument.
	if (!arg3.isEmpty()){
		switch (arg3) {
			case "ON": arg3_cast = 1; break;
			case "OFF": arg3_cast = 0; break;

			default: try {
				arg3_cast = Integer.parseInt(arg3);
			} catch (NumberFormatException e) {
				return "102";
			}
		}
	}
	
	// commands handled by run() itself get their own codes

	if (command.equals("C11.CHKCHAR"))
	{return "x34";}

	else if (command.equals("MSI.CHKCHAR"))
	{return "x40";}
	
	else if (this.operation == CommonData.Operation.SET && command.equals("DATA.RESULT-TYPE"))
	{	
		// Only SET reaches this branch. GET DATA.RESULT-TYPE falls through to "0" and is served by
		// its map entry.
		return "57";
	}

	else {	
			// Plain success: run passes the command to its CameraCommands entry.
			return "0";
		}
	}
	 
	 // Stores the result type as a bit mask; only the lowest 5 bits are accepted
	 private String parseDataResultType(int type){ 
		// Negative values, including the -1 left by a missing argument, are rejected.
		if (type < 0) {
			return "102";
		}
		// The binary text is reversed so that charAt(i) is bit i. For example, 19 gives "10011",
		// reversed to "11001", so bits 0, 1 and 4 are set.
		String binary_parse = "" + Integer.toBinaryString(type);
		binary_parse = new StringBuilder(binary_parse).reverse().toString();
		int len = binary_parse.length();
		
		// Only the first five slots are ever copied out, so bits above 4 can never be stored.
		boolean[] results = new boolean[11];		// for 11 digits / bits
		int index = 0;
		int num = 0;
		if(len > 11){
			return "102";
		}
		// The check at index 6 means any value of 32 or more returns 102, so the accepted range is
		// 0 to 31. Zero gives "0", so it is accepted with every flag false.
		while(index < len){
			++index;
			if(index > 5){  // more than 5 bits is rejected
				return "102";
			}
			// The value is rebuilt from its bits. For 19 that is 1 + 2 + 16; the double from
			// Math.pow is narrowed back to int by the compound assignment.
			num += (binary_parse.charAt(index-1) == '1' ? Math.pow(2,index-1):0);
			results[index-1] = (binary_parse.charAt(index-1)=='1');
		}
		if(num != type){
			return "102";
		}
		// The mask and its five flags are written to static CameraConnector fields, so the result
		// is shared by every CommandBridge.
		CameraConnector.param_resultType = num;
		for(int i = 0; i < 5; i++){
			CameraConnector.param_resultTypeArray[i] = results[i];
		}
		return "0";
	 }

	/**
	 * Filled only by the constructor, using keys from commandStrings. parseCommand and run read
	 * it, and resetSDK walks it by index.
	 */
	Map<String, CameraCommands> commandStringToObjectLink = new HashMap<>();
	/**
	 * resetSDK stops at this count, so it must match the number of entries the constructor puts.
	 */
	public final int implementedCommands;

	/**
	 * First clears the active codes, then sets a fixed code mask and fixed subcodes for five
	 * groups before reapplying command defaults. With is_destroy false, only entries whose
	 * defaults and resets flags are both true are rerun. With is_destroy true, every entry with
	 * defaults is rerun.
	 */
	public void resetSDK(boolean is_destroy){
		BarcodeScanner.MWBsetActiveCodes(0);
		BarcodeScanner.MWBsetActiveCodes(33088);
		BarcodeScanner.MWBsetActiveSubcodes(4, 0x0008);
		BarcodeScanner.MWBsetActiveSubcodes(256, 0x0000);
		BarcodeScanner.MWBsetActiveSubcodes(16, 0x000F);
		BarcodeScanner.MWBsetActiveSubcodes(32768, 0x0000);
		BarcodeScanner.MWBsetActiveSubcodes(64, 0x0000);

		// Any exception, for example from a missing map entry, stops the remaining resets and is
		// dropped. The device name and vibration reset after the try still run.
		try{
			// Entries below index 34 are never rerun by this method.
			int j = 34;

			if (!is_destroy){
				while(j < implementedCommands){
					CameraCommands camera_command = commandStringToObjectLink.get(commandStrings[j]);
					if (camera_command.defaults && camera_command.resets){
						// Each entry is reapplied as a SET with its stored defaults; the status
						// string it returns is ignored.
						camera_command.run(Operation.SET, camera_command.default1, camera_command.default2, camera_command.default3);
					}
					j++;
				}
			}
			else{	// every command with defaults is set back to them
				while(j < implementedCommands){
					CameraCommands camera_command = commandStringToObjectLink.get(commandStrings[j]);
					if(camera_command.defaults){
						camera_command.run(Operation.SET, camera_command.default1, camera_command.default2, camera_command.default3);
					}
					j++;
				}
			}
			
			// Both check-character states are cleared and their flag groups (4096 and 8192)
			// disabled, the same steps run takes for SET OFF.
			C11_CHKCHAR_STATE = false;
			MSI_CHKCHAR_STATE = false;

			CameraCommands.disableAllFlags(4096, C11_CHKCHAR_OPTION);
			if(!MSI_CHKCHAR_STATE){
				CameraCommands.disableAllFlags(8192, MSI_CHKCHAR_OPTION);
			}

		} catch(Exception e){
			// errors while resetting are ignored
		}

		// Runs whether or not the resets above succeeded.
		deviceName = DEFAULT_DEVICE_NAME;
		CameraConnector.vibrateOnDecode = true;
	}

	/**
	 * Entry i pairs commandStrings[i] with DMCC_COMMANDS_Array[i] and commandData[i], so each of
	 * those arrays needs at least 74 elements. Otherwise construction fails with
	 * ArrayIndexOutOfBoundsException.
	 */
	public CommandBridge(){
		// map each command string to its camera command and default settings
		commandStringToObjectLink.put(commandStrings[0],  new CameraCommands(DMCC_COMMANDS_Array[0],  commandData[0],  0, true, true, false, false, 0));
		commandStringToObjectLink.put(commandStrings[1],  new CameraCommands(DMCC_COMMANDS_Array[1],  commandData[1],  0, true, true, false, false, 0));
		commandStringToObjectLink.put(commandStrings[2],  new CameraCommands(DMCC_COMMANDS_Array[2],  commandData[2],  0, true, true, false, false, 0));
		commandStringToObjectLink.put(commandStrings[3],  new CameraCommands(DMCC_COMMANDS_Array[3],  commandData[3],  0, true, true, false, false, 0));
		commandStringToObjectLink.put(commandStrings[4],  new CameraCommands(DMCC_COMMANDS_Array[4],  commandData[4],  0, true, true, false, false, 0));
		commandStringToObjectLink.put(commandStrings[5],  new CameraCommands(DMCC_COMMANDS_Array[5],  commandData[5],  0, true, true, false, false, 0));
		commandStringToObjectLink.put(commandStrings[6],  new CameraCommands(DMCC_COMMANDS_Array[6],  commandData[6],  0, true, true, false, false, 0));
		commandStringToObjectLink.put(commandStrings[7],  new CameraCommands(DMCC_COMMANDS_Array[7],  commandData[7],  0, true, true, false, false, 0));
		commandStringToObjectLink.put(commandStrings[8],  new CameraCommands(DMCC_COMMANDS_Array[8],  commandData[8],  0, true, true, false, false, 0));
		commandStringToObjectLink.put(commandStrings[9],  new CameraCommands(DMCC_COMMANDS_Array[9],  commandData[9],  0, true, true, false, false, 0));
		commandStringToObjectLink.put(commandStrings[10], new CameraCommands(DMCC_COMMANDS_Array[10], commandData[10], 1, true, true, false, false, 0));
		commandStringToObjectLink.put(commandStrings[11], new CameraCommands(DMCC_COMMANDS_Array[11], commandData[11], 0, true, true, false, false, 0));
		commandStringToObjectLink.put(commandStrings[12], new CameraCommands(DMCC_COMMANDS_Array[12], commandData[12], 8, true, true, false, false, 0));
		commandStringToObjectLink.put(commandStrings[13], new CameraCommands(DMCC_COMMANDS_Array[13], commandData[13],15, true, true, false, false, 0));
		commandStringToObjectLink.put(commandStrings[14], new CameraCommands(DMCC_COMMANDS_Array[14], 4, commandData[14], true, true, false, false, 0));
		commandStringToObjectLink.put(commandStrings[15], new CameraCommands(DMCC_COMMANDS_Array[15], 4, commandData[15], true, true, false, false, 0));
		commandStringToObjectLink.put(commandStrings[16], new CameraCommands(DMCC_COMMANDS_Array[16], 4, commandData[16], true, true, false, false, 0));
		commandStringToObjectLink.put(commandStrings[17], new CameraCommands(DMCC_COMMANDS_Array[17], 4, commandData[17], true, true, false, false, 0));
		commandStringToObjectLink.put(commandStrings[18], new CameraCommands(DMCC_COMMANDS_Array[18], 256, commandData[18], true, true, false, false, 0));
		commandStringToObjectLink.put(commandStrings[19], new CameraCommands(DMCC_COMMANDS_Array[19], 256, commandData[19], true, true, false, false, 0));
		commandStringToObjectLink.put(commandStrings[20], new CameraCommands(DMCC_COMMANDS_Array[20], 256, commandData[20], true, true, false, false, 0));
		commandStringToObjectLink.put(commandStrings[21], new CameraCommands(DMCC_COMMANDS_Array[21], 256, commandData[21], true, true, false, false, 0));
		commandStringToObjectLink.put(commandStrings[22], new CameraCommands(DMCC_COMMANDS_Array[22], 256, commandData[22], true, true, false, false, 0));
		commandStringToObjectLink.put(commandStrings[23], new CameraCommands(DMCC_COMMANDS_Array[23], 256, commandData[23], true, true, false, false, 0));
		commandStringToObjectLink.put(commandStrings[24], new CameraCommands(DMCC_COMMANDS_Array[24], 256, commandData[24], true, true, false, false, 0));
		commandStringToObjectLink.put(commandStrings[25], new CameraCommands(DMCC_COMMANDS_Array[25], 16, commandData[25], true, true, false, false, 0));
		commandStringToObjectLink.put(commandStrings[26], new CameraCommands(DMCC_COMMANDS_Array[26], 16, commandData[26], true, true, false, false, 0));
		commandStringToObjectLink.put(commandStrings[27], new CameraCommands(DMCC_COMMANDS_Array[27], 16, commandData[27], true, true, false, false, 0));
		commandStringToObjectLink.put(commandStrings[28], new CameraCommands(DMCC_COMMANDS_Array[28], 16, commandData[28], true, true, false, false, 0));
		commandStringToObjectLink.put(commandStrings[29], new CameraCommands(DMCC_COMMANDS_Array[29], 16, commandData[29], true, true, false, false, 0));
		commandStringToObjectLink.put(commandStrings[30], new CameraCommands(DMCC_COMMANDS_Array[30], 32768, commandData[30], true, true, false, false, 0));
		commandStringToObjectLink.put(commandStrings[31], new CameraCommands(DMCC_COMMANDS_Array[31], 32768, commandData[31], true, true, false, false, 0));
		commandStringToObjectLink.put(commandStrings[32], new CameraCommands(DMCC_COMMANDS_Array[32], 32768, commandData[32], true, true, false, false, 0));
		commandStringToObjectLink.put(commandStrings[33], new CameraCommands(DMCC_COMMANDS_Array[33], 32768, commandData[33], true, true, false, false, 0));
		// run reads this entry's mw_command_arg1 and mw_command_arg2 to enable the C11
		// check-character flag; 4096 is the same group resetSDK and run disable.
		commandStringToObjectLink.put(commandStrings[34], new CameraCommands(DMCC_COMMANDS_Array[34], 4096, commandData[34], true, true, true, true, 1));
		commandStringToObjectLink.put(commandStrings[35], new CameraCommands(DMCC_COMMANDS_Array[35], 256,  commandData[35], true, true, true, true, 0));
		commandStringToObjectLink.put(commandStrings[36], new CameraCommands(DMCC_COMMANDS_Array[36], 8,  commandData[36], true, true, true, true, 0));
		commandStringToObjectLink.put(commandStrings[37], new CameraCommands(DMCC_COMMANDS_Array[37], 8,  commandData[37], true, true, true, true, 0));
		commandStringToObjectLink.put(commandStrings[38], new CameraCommands(DMCC_COMMANDS_Array[38], 512,  commandData[38], true, true, true, true, 0));
		commandStringToObjectLink.put(commandStrings[39], new CameraCommands(DMCC_COMMANDS_Array[39], 16,  commandData[39], true, true, true, true, 0));
		// run reads this entry to enable the MSI check-character flag; 8192 matches the group
		// disabled in resetSDK and run.
		commandStringToObjectLink.put(commandStrings[40], new CameraCommands(DMCC_COMMANDS_Array[40], 8192,  commandData[40], true, true, true, true, 0));
		commandStringToObjectLink.put(commandStrings[41], new CameraCommands(DMCC_COMMANDS_Array[41], commandData[41], 4, true, true, true, true, 1, 0x0004, 0x0028));
		commandStringToObjectLink.put(commandStrings[42], new CameraCommands(DMCC_COMMANDS_Array[42], commandData[42], 4, true, true, true, true, 1, 0x0004, 0x0028));
		commandStringToObjectLink.put(commandStrings[43], new CameraCommands(DMCC_COMMANDS_Array[43], commandData[43], 4, true, true, true, true, 1, 0x0004, 0x0028));
		commandStringToObjectLink.put(commandStrings[44], new CameraCommands(DMCC_COMMANDS_Array[44], commandData[44], 4, true, true, true, true, 1, 0x0004, 0x0028));
		commandStringToObjectLink.put(commandStrings[45], new CameraCommands(DMCC_COMMANDS_Array[45], commandData[45], 4, true, true, true, true, 1, 0x0004, 0x0028));
		commandStringToObjectLink.put(commandStrings[46], new CameraCommands(DMCC_COMMANDS_Array[46], commandData[46], 4, true, true, true, true, 1, 0x0004, 0x0028));
		commandStringToObjectLink.put(commandStrings[47], new CameraCommands(DMCC_COMMANDS_Array[47], commandData[47], 4, true, true, true, true, 1, 0x0004, 0x0028));
		commandStringToObjectLink.put(commandStrings[48], new CameraCommands(DMCC_COMMANDS_Array[48], 0, commandData[48], true, false, false, false, 0));
		commandStringToObjectLink.put(commandStrings[49],  new CameraCommands(DMCC_COMMANDS_Array[49], 0, commandData[49]  , true, true, true, true, commandData[49]));
		commandStringToObjectLink.put(commandStrings[50],  new CameraCommands(DMCC_COMMANDS_Array[50], 0, commandData[50]  , true, true, true, true, commandData[50]));
		commandStringToObjectLink.put(commandStrings[51], new CameraCommands(DMCC_COMMANDS_Array[51], 0, commandData[51], true, true, true, true, commandData[51]));
		commandStringToObjectLink.put(commandStrings[52], new CameraCommands(DMCC_COMMANDS_Array[52], 0, 0, true, true, false, false, commandData[52]));
		commandStringToObjectLink.put(commandStrings[53], new CameraCommands(DMCC_COMMANDS_Array[53], 0, commandData[53], true, true, true, false, commandData[53]));
		commandStringToObjectLink.put(commandStrings[54], new CameraCommands(DMCC_COMMANDS_Array[54], 0, commandData[54], true, true, false, false, 0));
		commandStringToObjectLink.put(commandStrings[55], new CameraCommands(DMCC_COMMANDS_Array[55], 0, commandData[55], true, true, true, true, commandData[55]));
		commandStringToObjectLink.put(commandStrings[56], new CameraCommands(DMCC_COMMANDS_Array[56], 0, 0, true, true, false, false, commandData[56]));
		commandStringToObjectLink.put(commandStrings[57], new CameraCommands(DMCC_COMMANDS_Array[57], 0, commandData[57], true, true, true, true, commandData[57]));
		commandStringToObjectLink.put(commandStrings[58], new CameraCommands(DMCC_COMMANDS_Array[58], 0, commandData[58], true, true, true, true, commandData[58]));
		commandStringToObjectLink.put(commandStrings[59], new CameraCommands(DMCC_COMMANDS_Array[59], 0, commandData[59], true, true, true, true, commandData[59]));
		commandStringToObjectLink.put(commandStrings[60], new CameraCommands(DMCC_COMMANDS_Array[60], 0, commandData[60], true, true, true, false, commandData[60]));
		commandStringToObjectLink.put(commandStrings[61], new CameraCommands(DMCC_COMMANDS_Array[61], 0, 0, true, true, false, false, commandData[61]));
		commandStringToObjectLink.put(commandStrings[62], new CameraCommands(DMCC_COMMANDS_Array[62], 0, 0, true, true, false, false, commandData[62]));
		commandStringToObjectLink.put(commandStrings[63], new CameraCommands(DMCC_COMMANDS_Array[63], 0, commandData[63], true, true, false, false, commandData[63]));
		commandStringToObjectLink.put(commandStrings[64], new CameraCommands(DMCC_COMMANDS_Array[64], 0, commandData[64], true, true, true, true, commandData[64]));
		commandStringToObjectLink.put(commandStrings[65], new CameraCommands(DMCC_COMMANDS_Array[65], 0, commandData[65], true, true, false, false, commandData[65]));
		commandStringToObjectLink.put(commandStrings[66], new CameraCommands(DMCC_COMMANDS_Array[66], 0, 0, true, true, false, false, commandData[66]));
		commandStringToObjectLink.put(commandStrings[67], new CameraCommands(DMCC_COMMANDS_Array[67], 0, commandData[67], true, true, true, true, commandData[67]));
		commandStringToObjectLink.put(commandStrings[68], new CameraCommands(DMCC_COMMANDS_Array[68], 0, commandData[68], true, true, true, true, commandData[68]));
		commandStringToObjectLink.put(commandStrings[69], new CameraCommands(DMCC_COMMANDS_Array[69], 0, commandData[69], true, true, true, false, commandData[69]));
		commandStringToObjectLink.put(commandStrings[70], new CameraCommands(DMCC_COMMANDS_Array[70], 0, commandData[70], true, true, true, false, commandData[70]));
		commandStringToObjectLink.put(commandStrings[71], new CameraCommands(DMCC_COMMANDS_Array[71], 0, 0, true, true, false, false, commandData[71]));
		commandStringToObjectLink.put(commandStrings[72], new CameraCommands(DMCC_COMMANDS_Array[72], commandData[72], commandData[72], true, true, true, true, commandData[72], commandData[72]));
		commandStringToObjectLink.put(commandStrings[73], new CameraCommands(DMCC_COMMANDS_Array[73], commandData[73], 2, true, true, false, false, 0));
		// Set last, after all 74 entries are in the map.
		implementedCommands = 74;
	}

	/**
	 * Returns "" for a SET handled here, "ON" or "OFF" for the check-character GETs, an error
	 * code, or whatever the CameraCommands entry returns.
	 */
	public String run(String option, String command, String arg1, String arg2, String arg3){
		this.clear_args();		
		String return_from_parse = parseCommand(option, command, arg1, arg2, arg3);		// stage 1: parsing

		// parseCommand only returns string literals, so these identity comparisons against
		// literals match. A code string built at run time would not. The missing-argument check
		// applies only to "0": a SET C11.CHKCHAR with no argument gets -1, which is not 1, so it
		// turns the flag off.
		if        
		(return_from_parse == "0" && 
		this.operation == CommonData.Operation.SET && 
		arg1_cast == -1){return "102";}

		else if(return_from_parse == "61"){
			// The raw argument text is stored, so an empty arg1 sets an empty device name.
			deviceName = arg1;
			return "";
		} else if (return_from_parse == "57"){
				// A missing argument arrives as -1 and is rejected by parseDataResultType with
				// 102.
				String status_code__result_type = parseDataResultType(arg1_cast);
				if (status_code__result_type == "0"){
					return "";
				} else {
					return status_code__result_type;
				}
		} else if(return_from_parse == "x34"){
			// The C11 option array is indexed with mw_command_arg2 minus 1, while the MSI branch
			// below uses mw_command_arg2 unchanged. Both depend on the values stored in the
			// constructor entries.
			CameraCommands commandObject = commandStringToObjectLink.get(commandStrings[34]);
			// GET reports the stored flag rather than querying the scanner. Operation OTHER gives
			// 101.
			if(this.operation == CommonData.Operation.GET){return (C11_CHKCHAR_STATE ? "ON":"OFF");}
			else if(this.operation == CommonData.Operation.SET){
				// Any value other than 1, such as 0, 5 or -1, turns the check off and disables all
				// flags in group 4096.
				if(arg1_cast == 1){
					C11_CHKCHAR_STATE = true;
							BarcodeScanner.MWBenableFlag(commandObject.mw_command_arg1, 
							CommonData.C11_CHKCHAR_OPTION[commandObject.mw_command_arg2-1]);
				} else {
					C11_CHKCHAR_STATE = false;
					CameraCommands.disableAllFlags(4096, C11_CHKCHAR_OPTION);
				}
				return "";
			} else {return "101";}

		} else if(return_from_parse == "x40"){
			// Same handling as C11, using entry 40 and group 8192.
			CameraCommands commandObject = commandStringToObjectLink.get(commandStrings[40]);
			if(this.operation == CommonData.Operation.GET){return (MSI_CHKCHAR_STATE ? "ON":"OFF");}
			else if(this.operation == CommonData.Operation.SET){
				// Only 1 enables the flag; every other value clears the state and disables the
				// whole group.
				if(arg1_cast == 1){
					MSI_CHKCHAR_STATE = true;
							BarcodeScanner.MWBenableFlag(commandObject.mw_command_arg1, 
							CommonData.MSI_CHKCHAR_OPTION[commandObject.mw_command_arg2]);
				} else {
					MSI_CHKCHAR_STATE = false;
					CameraCommands.disableAllFlags(8192, MSI_CHKCHAR_OPTION);
				}
				return "";
			} else {return "101";}
		}else if(return_from_parse != "0"){ return return_from_parse; }		// error code from parsing
		else {
			// The lookup returns an entry because parseCommand has already checked containsKey for
			// every command other than the two check-character ones.
			CameraCommands commandObject = commandStringToObjectLink.get(command);
			// GET and OTHER reach here even without arguments, passing -1 for each missing one.
			return commandObject.run(this.operation, arg1_cast, arg2_cast, arg3_cast);
		}
	}
}
