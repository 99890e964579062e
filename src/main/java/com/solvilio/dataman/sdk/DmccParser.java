/*
 * Reads framed messages byte by byte through a state machine, filling a DmccMessage with header
 * numbers, the unescaped payload text and then a block of binary data. parseByte walks from the
 * two leading bars through the optional checksum type, command id, response id and status flag, or
 * a bracketed status code, then hands each byte to storePayloadByte until CR LF ends the payload.
 * Bytes fed in FOOTER_LF are dropped, so the caller calls setExpectedBinaryDataSize and then
 * supplies the binary part through parseByte or storeBinaryDataBytes until AT_MESSAGE_END. The
 * next byte after AT_MESSAGE_END or ERROR resets the parser and replaces the message, so
 * getLastDmccMessage must be read first.
 */
package com.solvilio.dataman.sdk;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

class DmccParser {
	/**
	 * reset replaces this with a fresh instance rather than clearing it, so a message obtained
	 * earlier keeps its contents.
	 */
	private DmccMessage mLastDmccMessage;

	/**
	 * "0" means no checksum; "1" means the last payload byte before CR LF is a checksum byte.
	 */
	private DmccMessageChecksumType mChecksumType;

	private Logger mLogger;
	/**
	 * Decodes single bytes into chars for the header checks, and the collected payload bytes into
	 * the payload string.
	 */
	private Charset mCharset;

	/**
	 * Digit accumulator shared by the checksum type, command id, response id and status code; each
	 * state that starts a new number clears it first, except the first number after the bars,
	 * which relies on reset having emptied it.
	 */
	private StringBuilder mHdrNum;
	
	private DmccParserState mState;
	/**
	 * Only set through setTotalBinaryDataSize and cleared by reset; parsing never reads it.
	 */
	private int mTotalBinaryDataSize;

	DmccParser(Logger mLogger) {
		mLastDmccMessage = new DmccMessage();

		this.mHdrNum = new StringBuilder();
		mCharset = Charset.forName("US-ASCII");
		this.mLogger = mLogger;
		// reset must run after mHdrNum exists, because it clears that builder while setting the
		// state to EMPTY.
		reset();
	}

	private void emitOffProtocolByteError(Boolean is_first_byte,
			byte input_value) {
		// Used only for the two leading bars; bytes below 32 are printed as a number, all others
		// as the decoded character.
		String message_fragment = String.format("unexpected byte: %s (%s | is expected)",
				(input_value < 32) ? String.format("<0x%02d>", input_value) : (new String(new byte[] { input_value }, mCharset)),
				is_first_byte?"first":"second");
		parseError(message_fragment);
	}

	/**
	 * Accepts exactly "0" or "1"; anything else, such as "2" or "01", logs, enters ERROR and
	 * returns false so the caller stops handling the byte.
	 */
	private Boolean evalChecksumTypeString(String checksum_type_str) {
		
		if (checksum_type_str.equals("0")) {
			mChecksumType = DmccMessageChecksumType.NoChecksum;
			return true;
		} else if (checksum_type_str.equals("1")) {
			mChecksumType = DmccMessageChecksumType.XorAtFooter;
			return true;
		} else {
			parseError(String.format("invalid checksum type: %s", checksum_type_str));
			return false;
		}
	}

	/**
	 * Only digits are collected, so a failure here comes from a value past int range, such as
	 * "9999999999", and becomes a parse error instead of an exception.
	 */
	private Boolean evalCommandIdString(String command_id_str) {
		try {
			mLastDmccMessage.setCommandId(Integer.parseInt(command_id_str));
		} catch (NumberFormatException ex) {
			parseError(String.format("invalid command id: %s", command_id_str));
			return false;
		}
		return true;
	}

	private Boolean evalResponseIdString(String response_id_str) {
		try {
			mLastDmccMessage.setResponseId(Integer.parseInt(response_id_str));
		} catch (NumberFormatException ex) {
			parseError(String.format("invalid response id: %s", response_id_str));
			return false;
		}

		return true;
	}

	/**
	 * An unknown but numeric code is not an error here; DmccMessage maps it to
	 * INVALID_STATUS_CODE.
	 */
	private Boolean evalStatusCodeString(String response_status_code_str) {

		try {
			mLastDmccMessage.setResponseStatusCode(Integer
					.parseInt(response_status_code_str));
		} catch (NumberFormatException ex) {
			parseError(String.format("invalid status code: %s", response_status_code_str));
			return false;
		}

		return true;
	}

	private void log(String comp, String text) {
		if (mLogger != null && mLogger.isEnabled()) {
			mLogger.log(comp, text);
		}
	}

	/**
	 * ERROR holds only until the next input byte, which resetStateOnInput turns into a fresh
	 * start.
	 */
	private void parseError(String reason) {
		log("DMCC parser", String.format("parse error: %s", reason));
		stateChange(DmccParserState.ERROR);
	}

	/**
	 * Runs before every parseByte and parseBytes call, so a byte arriving after a finished or
	 * failed message begins a new one.
	 */
	private void resetStateOnInput() {
		if (mState == DmccParserState.EMPTY
				|| mState == DmccParserState.AT_MESSAGE_END) {
			reset();
		}

		if (mState == DmccParserState.ERROR) {
			reset();
		}
	}

	/**
	 * After setExpectedBinaryDataSize(3), the third byte brings the count to zero and ends the
	 * message.
	 */
	private void storeBinaryDataByte(byte b) {
		mLastDmccMessage.getBinaryData().write(b);
		mBinaryDataLeft--;
		
		if (mBinaryDataLeft == 0) {
			stateChange(DmccParserState.AT_MESSAGE_END);
		}
	}
	
	/**
	 * True after an unpaired backslash; the next byte decides what is stored.
	 */
	private Boolean mInPayloadEscape;
	/**
	 * Payload bytes after unescaping, turned into the payload string only when CR LF arrives.
	 */
	private List<Byte> mPayload = new ArrayList<Byte>();
	private byte mChecksumByteInCommand;
	/**
	 * Binary bytes still expected; set by setExpectedBinaryDataSize and counted down by both store
	 * methods.
	 */
	private int mBinaryDataLeft;

	private void storePayloadByte(byte c) {
		final byte backslash = '\\';
		final byte cr = (byte) 0x0D;
		final byte lf = (byte) 0x0A;
		final byte tab = (byte) 0x09;
		
		switch (c) {
		case cr:
			// The first unescaped CR only moves to FOOTER_CR and is not stored; a pending
			// backslash before it is kept literally. A further CR while already in FOOTER_CR is
			// stored as payload.
			if (mState != DmccParserState.FOOTER_CR) {
				if (mInPayloadEscape) {
					mPayload.add(backslash);
					mInPayloadEscape = false;
				}
				
				stateChange(DmccParserState.FOOTER_CR);
				return;
			}
			mPayload.add(c);
			break;
		case lf:
			if (mState == DmccParserState.FOOTER_CR) {
				stateChange(DmccParserState.FOOTER_LF);

				// With the checksum type "1", payload bytes "HIx" followed by CR LF give payload
				// "HI" and checksum byte 'x'; an empty payload here is a parse error.
				if (mChecksumType == DmccMessageChecksumType.XorAtFooter) {
					if (mPayload.size() < 1) {
						parseError("missing checksum byte");
					} else {
						mChecksumByteInCommand = mPayload.get(mPayload.size() - 1);
						mPayload.remove(mPayload.size() - 1);
					}
				}

				// we're at the end of the payload, let's store the thing we got
				if (mState != DmccParserState.ERROR) {
					mLastDmccMessage.setPayLoad(new String(toByteArray(mPayload), mCharset));
					mPayload.clear();
				}
				return;
			}
			
			mPayload.add(c);
			break;
		case backslash:
			// Two backslashes store one; a single backslash stores nothing yet and only sets the
			// flag.
			if (mInPayloadEscape) {
				mPayload.add(backslash);
				mInPayloadEscape = false;
			} else {
				mInPayloadEscape = true;
			}

			return;
		default:
			// \", \n, \r, \t and \| become their characters, so an escaped \r puts a CR in the
			// payload without ending it, since only a raw CR starts the footer.
			if (mInPayloadEscape) {
				switch (c) {
				case (byte)'"':
					
					mPayload.add((byte) '"');
					break;
				case (byte)'n':
					
					mPayload.add(lf);
					break;
				case (byte)'r':
					
					mPayload.add(cr);
					break;
				case (byte)'t':
					
					mPayload.add(tab);
					break;
				case (byte)'|':
					
					mPayload.add((byte) '|');
					break;
				default:
					
					// An unknown escape keeps both the backslash and the byte and only logs, so
					// parsing carries on.
					mPayload.add(backslash);
					mPayload.add(c);
					
					String escapedString = String.format(
							"invalid escaped character: '%d', accepted as '\\%d'",
							c, c);
					log("DMCC parser", escapedString);

					break;
				}
				mInPayloadEscape = false;
			} else {
				mPayload.add(c);
			}
			
			break;
		}
	}

	private byte[] toByteArray(List<Byte> list) {
		byte[] array = new byte[list.size()];
		int i = 0;
		for (byte b : list) {
			array[i++] = b;
		}
		return array;
	}

	Charset getCharset() {
		return mCharset;
	}

	DmccMessage getLastDmccMessage() {
		return mLastDmccMessage;
	}

	DmccParserState getState() {
		return mState;
	}

	int getTotalBinaryDataSize() {
		return mTotalBinaryDataSize;
	}

	/**
	 * Consumes one byte and returns the resulting state. Example: "||:5>HI" CR LF goes through
	 * HEADER_BAR1, HEADER_BAR2, HEADER_COLON1, HEADER_COMMAND_ID (command id 5 set on '>'),
	 * HEADER_COMMAND_END, PAYLOAD, FOOTER_CR and ends in FOOTER_LF with payload "HI".
	 */
	DmccParserState parseByte(byte input_value) {
		byte c = input_value;

		resetStateOnInput();

		// Header checks compare this decoded char, while payload and binary steps use the raw
		// byte.
		String input_as_string = new String(new byte[] { input_value }, mCharset);
		char input_as_char = input_as_string.charAt(0);

		switch (mState) {
		case EMPTY: {
			if (c == '|') {
				stateChange(DmccParserState.HEADER_BAR1);
			} else {
				emitOffProtocolByteError(true, input_value);
			}
		}
			break;

		case HEADER_BAR1: {
			if (c == '|') {
				stateChange(DmccParserState.HEADER_BAR2);
			} else {
				emitOffProtocolByteError(false, input_value);
			}
		}
			break;

		// Right after the bars, a digit starts the checksum type, a separator skips the numbers
		// that come before it, and '[' marks a response.
		case HEADER_BAR2: {
			if (Character.isDigit(input_as_char)) {
				mHdrNum.append(input_as_char);
				stateChange(DmccParserState.HEADER_FIRST_NUM);
			} else if (input_as_char == ':') {
				stateChange(DmccParserState.HEADER_COLON1);
			} else if (input_as_char == ';') {
				stateChange(DmccParserState.HEADER_SEMICOLON);
			} else if (input_as_char == '>') {
				stateChange(DmccParserState.HEADER_COMMAND_END);
			} else if (input_as_char == '[') {
				mLastDmccMessage.setType(DmccMessageType.Response);
				stateChange(DmccParserState.STATUS_OPEN_BRACKET);
			} else {
				parseError(String.format("invalid character after second bar: 0x%02X", c));
			}
		}
			break;

		// The first non-digit ends the number and is then handled like the separators of
		// HEADER_BAR2; "||1:" sets the footer checksum and moves to HEADER_COLON1.
		case HEADER_FIRST_NUM: {
			if (Character.isDigit(input_as_char)) {
				mHdrNum.append(input_as_char);
				break;
			}

			// A bad number has already set ERROR, so the break keeps the separator from changing
			// state again.
			if (!evalChecksumTypeString(mHdrNum.toString())) {
				break;
			}
			
			if (input_as_char == ':') {
				stateChange(DmccParserState.HEADER_COLON1);
			} else if (input_as_char == ';') {
				stateChange(DmccParserState.HEADER_SEMICOLON);
			} else if (input_as_char == '>') {
				mLastDmccMessage.setType(DmccMessageType.Command);
				stateChange(DmccParserState.HEADER_COMMAND_END);
			} else if (input_as_char == '[') {
				mLastDmccMessage.setType(DmccMessageType.Response);
				stateChange(DmccParserState.STATUS_OPEN_BRACKET);
			} else {
				parseError(String.format("invalid character after header number: 0x%02X", c));
			}
		}
			break;

		case HEADER_COLON1: {
			if (Character.isDigit(input_as_char)) {
				// Clears the checksum digits still held from HEADER_FIRST_NUM before collecting
				// the command id.
				mHdrNum.setLength(0);
				mHdrNum.append(input_as_char);
				stateChange(DmccParserState.HEADER_COMMAND_ID);
			} else if (input_as_char == ':') {
				stateChange(DmccParserState.HEADER_COLON2);
			} else if (input_as_char == ';') {
				stateChange(DmccParserState.HEADER_SEMICOLON);
			} else if (input_as_char == '>') {
				mLastDmccMessage.setType(DmccMessageType.Command);
				stateChange(DmccParserState.HEADER_COMMAND_END);
			} else if (input_as_char == '[') {
				mLastDmccMessage.setType(DmccMessageType.Response);
				stateChange(DmccParserState.STATUS_OPEN_BRACKET);
			} else {
				parseError(String.format("invalid character after header colon: 0x%02X", c));
			}
		}
			break;

		case HEADER_COMMAND_ID: {
			if (Character.isDigit(input_as_char)) {
				mHdrNum.append(input_as_char);
				break;
			}

			// For "||:42>" the id 42 is parsed here on the '>', before the type is set.
			if (!evalCommandIdString(mHdrNum.toString())) {
				break;
			}

			if (input_as_char == ':') {
				stateChange(DmccParserState.HEADER_COLON2);
			} else if (input_as_char == ';') {
				stateChange(DmccParserState.HEADER_SEMICOLON);
			} else if (input_as_char == '>') {
				mLastDmccMessage.setType(DmccMessageType.Command);
				stateChange(DmccParserState.HEADER_COMMAND_END);
			} else if (input_as_char == '[') {
				mLastDmccMessage.setType(DmccMessageType.Response);
				stateChange(DmccParserState.STATUS_OPEN_BRACKET);
			} else {
				parseError(String.format("invalid character after command id: 0x%02X", c));
			}
		}
			break;

		// A second colon introduces the response id; a further colon is not allowed.
		case HEADER_COLON2: {
			if (Character.isDigit(input_as_char)) {
				mHdrNum.setLength(0);
				mHdrNum.append(input_as_char);
				stateChange(DmccParserState.HEADER_RESPONSE_ID);
			} else if (input_as_char == ';') {
				stateChange(DmccParserState.HEADER_SEMICOLON);
			} else if (input_as_char == '>') {
				mLastDmccMessage.setType(DmccMessageType.Command);
				stateChange(DmccParserState.HEADER_COMMAND_END);
			} else if (input_as_char == '[') {
				mLastDmccMessage.setType(DmccMessageType.Response);
				stateChange(DmccParserState.STATUS_OPEN_BRACKET);
			} else {
				parseError(String.format("invalid character after header colon: 0x%02X", c));
			}
		}
			break;

		case HEADER_RESPONSE_ID: {
			if (Character.isDigit(input_as_char)) {
				mHdrNum.append(input_as_char);
				break;
			}

			if (!evalResponseIdString(mHdrNum.toString())) {
				break;
			}

			if (input_as_char == ';') {
				stateChange(DmccParserState.HEADER_SEMICOLON);
			} else if (input_as_char == '>') {
				mLastDmccMessage.setType(DmccMessageType.Command);
				stateChange(DmccParserState.HEADER_COMMAND_END);
			} else if (input_as_char == '[') {
				mLastDmccMessage.setType(DmccMessageType.Response);
				stateChange(DmccParserState.STATUS_OPEN_BRACKET);
			} else {
				parseError(String.format("invalid character after response id: 0x%02X", c));
			}
		}
			break;

		case HEADER_SEMICOLON: {
			// ";1" asks for a status response, ";0" does not; only '>' may follow the flag.
			if (input_as_char == '1') {
				mLastDmccMessage
						.setStatusCodeRequestType(
								DmccMessageStatusCodeRequestType.Send);
				stateChange(DmccParserState.HEADER_RESP_MODE_FLAG);
			} else if (input_as_char == '0') {
				mLastDmccMessage.setStatusCodeRequestType(
						DmccMessageStatusCodeRequestType.DoNotSend);
				stateChange(DmccParserState.HEADER_RESP_MODE_FLAG);
			} else {
				parseError(String.format("invalid character after command id: 0x%02X", c));
			}
		}
			break;

		case HEADER_RESP_MODE_FLAG: {
			if (input_as_char == '>') {
				mLastDmccMessage.setType(DmccMessageType.Command);
				stateChange(DmccParserState.HEADER_COMMAND_END);
			} else {
				parseError(String.format("invalid character after response mode flag: 0x%02X", c));
			}
		}
			break;

		case HEADER_COMMAND_END: {
			// The state switches before the first payload byte is stored, so a CR here ends an
			// empty payload at once.
			stateChange(DmccParserState.PAYLOAD);
			storePayloadByte(input_value);
		}
			break;

		case STATUS_OPEN_BRACKET: {
			if (Character.isDigit(input_as_char)) {
				mHdrNum.setLength(0);
				mHdrNum.append(input_as_char);
				stateChange(DmccParserState.STATUS_CODE);
			} else {
				parseError(String.format("invalid character after opening bracket: 0x%02X", c));
			}
		}
			break;

		case STATUS_CODE: {
			if (Character.isDigit(input_as_char)) {
				mHdrNum.append(input_as_char);
				break;
			}

			if (!evalStatusCodeString(mHdrNum.toString())) {
				break;
			}

			if (input_as_char == ']') {
				stateChange(DmccParserState.STATUS_CLOSE_BRACKET);
			} else {
				parseError(String.format("invalid character in status code: 0x%02X", c));
			}
		}
			break;

		// Same hand-over as for commands: the byte after ']' is the first payload byte.
		case STATUS_CLOSE_BRACKET: {
			stateChange(DmccParserState.PAYLOAD);
			storePayloadByte(input_value);
		}
			break;

		case PAYLOAD:
		case FOOTER_CR: {
			storePayloadByte(input_value);
		}
			break;

		// resetStateOnInput has already turned AT_MESSAGE_END into EMPTY before this switch, so
		// the bytes landing here are those fed in FOOTER_LF, and they are dropped.
		case FOOTER_LF:
		case AT_MESSAGE_END: {
		}
			break;

		case BINARY_DATA: {
			storeBinaryDataByte(input_value);
		}
			break;

		default: {
			parseError(String.format("invalid parser state: %s", mState.toString()));
		}
			break;
		}

		return mState;
	}

	/**
	 * Stops early on ERROR, leaving later bytes unread; it does not stop at FOOTER_LF or
	 * AT_MESSAGE_END, so after AT_MESSAGE_END the next byte in the array resets the parser and
	 * starts a new message.
	 */
	DmccParserState parseBytes(byte[] msg) {
		resetStateOnInput();

		for (byte b : msg) {
			parseByte(b);
			if (mState == DmccParserState.ERROR
					|| mState == DmccParserState.AT_HEADER_END) {
				break;
			}
		}
		return mState;
	}

	void reset() {
		mChecksumType = DmccMessageChecksumType.NoChecksum;
		mLastDmccMessage = new DmccMessage();
		stateChange(DmccParserState.EMPTY);
		mHdrNum.setLength(0);
		mInPayloadEscape = false;
		mPayload.clear();
		mChecksumByteInCommand = 0;
		mBinaryDataLeft = 0;
		mTotalBinaryDataSize = 0;
	}

	void setCharset(Charset charset) {
		// Affects later decoding only; a payload already turned into a string keeps its old
		// decoding.
		mCharset = charset;
	}

	/**
	 * A positive size gives the message a new stream sized for it and enters BINARY_DATA; zero or
	 * a negative size ends the message at once.
	 */
	void setExpectedBinaryDataSize(int size) {
		if (size > 0) {
			mBinaryDataLeft = size;
			mLastDmccMessage.setBinaryData(new ByteArrayOutputStream(mBinaryDataLeft));
			stateChange(DmccParserState.BINARY_DATA);
		} else {
			stateChange(DmccParserState.AT_MESSAGE_END);
		}
	}

	void setTotalBinaryDataSize(int total_binary_data_size) {
		mTotalBinaryDataSize = total_binary_data_size;
	}

	void stateChange(DmccParserState ps) {
		mState = ps;
	}

	/**
	 * Bulk variant of storeBinaryDataByte; a chunk longer than what remains, such as 8 bytes with
	 * 5 left, writes nothing and sets ERROR.
	 */
	void storeBinaryDataBytes(byte[] buffer, int offset, int length) {
		if (mBinaryDataLeft < length) {
			stateChange(DmccParserState.ERROR);
		} else {
			mLastDmccMessage.getBinaryData().write(buffer, offset, length);
			mBinaryDataLeft -= length;

			if (mBinaryDataLeft == 0) {
				stateChange(DmccParserState.AT_MESSAGE_END);
			}
		}
	}

	enum DmccParserState {
	    EMPTY,
	    ERROR,
	    AT_HEADER_END,
	    AT_MESSAGE_END,
	    HEADER_BAR1,
	    HEADER_BAR2,
	    HEADER_CHECKSUM_TYPE,
	    HEADER_COLON1,
	    HEADER_COMMAND_ID,
	    HEADER_SEMICOLON,
	    HEADER_RESP_MODE_FLAG,
	    HEADER_COMMAND_END,
	    PAYLOAD,
	    CHECKSUM,
	    FOOTER_CR,
	    FOOTER_LF,
	    HEADER_COLON2,
	    HEADER_RESPONSE_ID,
	    STATUS_OPEN_BRACKET,
	    STATUS_CODE,
	    STATUS_CLOSE_BRACKET,
	    BINARY_DATA,
	    HEADER_FIRST_NUM
	}
}
