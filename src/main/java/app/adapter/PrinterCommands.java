/*
 * Holds ESC/POS byte sequences to write to the printer before the text they format. Alias names
 * point to the same array object, so changing an element through one name changes every alias.
 */
package app.adapter;

/**
 * ESC/POS commands for the Bluetooth receipt printer. Several names stand for one command, as the
 * receipts call them: a format sets the alignment, a font or text size sets the print mode.
 */
public class PrinterCommands {

    /** ESC a 0: lines start at the left margin. */
    public static final byte[] ALIGN_LEFT = {0x1B, 0x61, 0x00};
    /** ESC a 1: lines are centred. */
    public static final byte[] ALIGN_CENTER = {0x1B, 0x61, 0x01};

    /**
     * Header lines are centred and body lines left-aligned; the printer keeps an alignment until
     * the next ESC a.
     */
    public static final byte[] HEADER_FORMAT = ALIGN_CENTER;
    public static final byte[] BODY_FORMAT = ALIGN_LEFT;

    /** ESC ! 0x38: bold, double height and double width, for the shop's name. */
    public static final byte[] TITLE_FORMAT = {0x1B, 0x21, 0x38};
    public static final byte[] TITLE_FONT = TITLE_FORMAT;
    /** ESC ! 0x30: double height and double width. */
    public static final byte[] TEXT_LARGE = {0x1B, 0x21, 0x30};
    /** ESC E 1: bold. */
    public static final byte[] BOLD_ON = {0x1B, 0x45, 0x01};

    /** ESC ! 0: normal size, not bold. */
    public static final byte[] TEXT_FORMAT = {0x1B, 0x21, 0x00};
    /**
     * Any of these three, sent after TITLE_FORMAT or TEXT_LARGE, returns later lines to normal
     * size.
     */
    public static final byte[] TEXT_NORMAL = TEXT_FORMAT;
    public static final byte[] NORMAL_FONT = TEXT_FORMAT;
    public static final byte[] FONT_NORMAL = TEXT_FORMAT;
}
