/*
 * Drives an RFID reader program over a TCP socket and keeps a map of the items it reports. Every
 * message is framed as char 1, then fields separated by char 2, then CR (char 13). The constructor
 * connects and expects the greeting "RFID10", then starts two daemon threads. The background
 * reader takes messages from the socket or from tagQueue and passes them to handleAnswer, which
 * updates items and notifies readerInterface. Request/answer commands hold the one-permit
 * readerAccess semaphore while they write and read, and push any unrelated messages they read onto
 * tagQueue. The cleanup thread drops old obsolete items every 5 seconds, and the shutdown flag
 * ends both loops.
 */
package se.obteza.humlan.components.rfid.driver;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Semaphore;

import org.apache.log4j.Logger;

/**
 * Talks to the RFID reader software over a socket, keeps track of the items
 * seen by the reader and reports changes to the registered reader interface.
 */
public class RfidReader {
    private static Logger log = Logger.getLogger(RfidReader.class);

    protected InetSocketAddress ip;
    protected InputStream is = null;
    protected OutputStream os = null;
    protected Socket socket = null;
    /**
     * Raised on IO failures in readData, writeData and the background loop, and reset to 0 after
     * each background read that gets through.
     */
    protected int errorCount = 0;

    protected BackgroundReader backgroundReader;
    /**
     * Split messages read while a command was waiting for its own answer, kept for the background
     * reader to handle later; ArrayBlockingQueue.add throws IllegalStateException once 200 entries
     * are waiting.
     */
    private BlockingQueue<String[]> tagQueue;
    /**
     * Keyed by the reader's item id string; the cleanup methods and shutdown replace the whole map
     * instead of removing entries in place.
     */
    private Map<String, Item> itemMap;  // TODO: Make additional map with UUID as key
    /**
     * Order matters: readFields sends the names in this order and maps the answer values back by
     * the same index.
     */
    private List<String> fields;
    private ReaderInterface readerInterface = null;
    private Thread backgroundReaderThread = null;
    protected Thread autoCleanupThread = null;
    /**
     * Single permit, so only one thread at a time does a write-then-read exchange or a background
     * read on the stream.
     */
    private Semaphore readerAccess;
    /**
     * Cleared by a Disable message and set again by most successful answers and by Tag, Enable,
     * Resend, Program and Discard messages.
     */
    private boolean enabled = true;
    /**
     * Once set, ends both worker loops, makes writeData a no-op and suppresses reports to
     * readerInterface.
     */
    private boolean shutdown = false;

    public RfidReader() {
        this(new InetSocketAddress("127.0.0.1", 6009));
    }

    public RfidReader(InetSocketAddress ip) {
        this.ip = ip;
        tagQueue = new ArrayBlockingQueue(200);
        enabled = true;
        fields = Collections.synchronizedList(new ArrayList());

        // TODO: Dont use text ID as key, use synthetic
        itemMap = Collections.synchronizedMap(new HashMap());

        readerAccess = new Semaphore(1);
        // Creating BackgroundReader connects synchronously, so the socket is already open, or has
        // already failed, before the reader thread starts.
        backgroundReader = new BackgroundReader();
        backgroundReaderThread = new Thread(backgroundReader);
        // Daemon threads, so neither worker keeps the JVM alive.
        backgroundReaderThread.setDaemon(true);
        backgroundReaderThread.setName("RFID reader");
        backgroundReaderThread.start();
        autoCleanupThread = new Thread(new AutoCleanup());
        autoCleanupThread.setDaemon(true);
        autoCleanupThread.setName("RFID auto cleanup");
        autoCleanupThread.setPriority(Thread.MIN_PRIORITY);
        autoCleanupThread.start();
    }

    // TODO: Implement proper shutdown chain
    public synchronized void shutdown() {
        // Marks each tracked item DELETED so holders of Item references see it, then drops them;
        // the worker loops stop at their next check of shutdown.
        for (Item item : itemMap.values()) {
            item.setStatus(ItemStatus.DELETED);
        }
        itemMap = Collections.synchronizedMap(new HashMap());
        shutdown = true;
    }

    public void setReaderInterface(ReaderInterface readerInterface) {
        this.readerInterface = readerInterface;
    }

    /**
     * Trims the name and ignores case-insensitive duplicates, e.g. " Title " is not added when
     * "title" is already present.
     */
    public void addField(String name) {
        name = name.trim();
        for (String s : fields) {
            if (s.equalsIgnoreCase(name)) {
                return;
            }
        }
        fields.add(name);
    }

    /**
     * Builds a new list without every case-insensitive match and swaps the reference, so a
     * readFields loop already running keeps its old list.
     */
    public void removeField(String name) {
        List<String> tmpFields = Collections.synchronizedList(new ArrayList());
        name = name.trim();
        for (String field : fields) {
            if (!field.equalsIgnoreCase(name)) {
                tmpFields.add(field);
            }
        }
        fields = tmpFields;
    }

    synchronized boolean online() {
        return socket != null && socket.isConnected() && !socket.isClosed();
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Each resource is closed in its own try so that a failure on one still closes the others;
     * nulling them makes online() return false.
     */
    private synchronized void close() {
        try {
            if (os != null) {
                os.close();
            }
        } catch (Exception e) {
        }
        try {
            if (is != null) {
                is.close();
            }
        } catch (Exception e) {
        }
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        is = null;
        os = null;
        socket = null;
    }

    /**
     * Skips bytes until char 1, then collects bytes until CR, dropping zero bytes and the CR
     * itself. For the bytes 1,'T','a','g',2,'x',13 it returns "Tag" + char 2 + "x". Returns "" if
     * the stream ends before char 1, and the partial text if it ends later. It is not
     * synchronized: background reads and the command exchanges call it while holding readerAccess,
     * and connect calls it during construction before the reader thread starts.
     */
    String readData() {
        StringBuilder sb = new StringBuilder();
        try {
            int b = -1;
            // Go till beginning of string
            do {
                // Blocks until a byte arrives, so callers that must not block check is.available()
                // first.
                b = is.read();
                if (b == -1) {
                    return "";
                }
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    log.error("Failed to wait for answer.", e);
                }
            } while (b != 1);
            // Go till end of string
            do {
                b = is.read();
                // b > 0 excludes both end of stream (-1) and zero bytes.
                if (b > 0 && b != 13) {
                    sb.append((char) b);
                }
                if (b == -1) {
                    break;
                }
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    log.error("Failed to wait for answer.", e);
                }
            } while (b != 13);
        } catch (IOException e) {
            // On an IO error the connection is closed and the text gathered so far is returned
            // instead of throwing.
            errorCount++;
            close();
        }
        return sb.toString();
    }

    /**
     * Keeps items that are not obsolete in a fresh map; removed items get DELETED so outside
     * references see the change.
     */
    public synchronized void cleanupOldItems() {
        Map<String, Item> tmpMap = Collections.synchronizedMap(new HashMap());
        for (Item item : itemMap.values()) {
            if (item.isObsolete()) {
                item.setStatus(ItemStatus.DELETED);
            } else {
                tmpMap.put(item.getId(), item);
            }
        }
        itemMap = tmpMap;
    }

    /**
     * Same as cleanupOldItems but removes only items that isObsoleteAndOld() accepts; run every 5
     * seconds by AutoCleanup.
     */
    private synchronized void cleanupOldItemsOnTimeout() {
        Map<String, Item> tmpMap = Collections.synchronizedMap(new HashMap());
        for (Item item : itemMap.values()) {
            if (item.isObsoleteAndOld()) {
                item.setStatus(ItemStatus.DELETED);
            } else {
                tmpMap.put(item.getId(), item);
            }
        }
        itemMap = tmpMap;
    }

    /**
     * Silently does nothing after shutdown. Otherwise it waits for online() in 50 ms steps, up to
     * 5000 ms (100 checks), then throws NoConnectionException. A write failure is counted and
     * closes the socket but is not reported to the caller.
     */
    synchronized void writeData(String data) throws RfidExceptions.NoConnectionException {
        if (shutdown) {
            return;
        }
        int count = 5000;
        int dt = 50;
        while (!online()) {
            try {
                Thread.sleep(dt);
            } catch (Exception e) {
                e.printStackTrace();
            }
            count -= dt;
            if (count <= 0) {
                throw new RfidExceptions.NoConnectionException("Could not connect to reader");
            }
        }
        try {
            os.write(data.getBytes());
        } catch (IOException e) {
            e.printStackTrace();
            errorCount++;
            close();
        }
    }

    /**
     * Opens the socket and then requires the reader's first framed message to be "RFID10",
     * ignoring case. Any other greeting, including "" when the stream ends, closes the socket and
     * throws InvalidConnectionException.
     */
    private synchronized boolean connect() throws RfidExceptions.ConnectionLostException,
            RfidExceptions.InvalidConnectionException {
        try {
            socket = new Socket(ip.getAddress(), ip.getPort());
            is = socket.getInputStream();
            os = socket.getOutputStream();
        } catch (Exception e) {
            socket = null;
            is = null;
            os = null;
            throw new RfidExceptions.ConnectionLostException("Could not connect to reader: " + e.getMessage());
        }
        String s = readData();
        if (!s.equalsIgnoreCase("RFID10")) {
            close();
            throw new RfidExceptions.InvalidConnectionException("Could not connect to reader");
        }
        return true;
    }

    /**
     * Sends the bare frame char 1 + "Resend" + CR; the reply comes in through the background
     * reader.
     */
    public void resend() throws RfidExceptions.NoConnectionException {
        StringBuilder sb = new StringBuilder();
        sb.append((char) 1)
                .append("Resend")
                .append((char) 13);
        writeData(sb.toString());
    }

    /**
     * Sends char 1 + "Enable" + CR without waiting; the background reader sets enabled when the
     * "Enable" reply arrives.
     */
    public void enable() throws RfidExceptions.NoConnectionException {
        StringBuilder sb = new StringBuilder();
        sb.append((char) 1)
                .append("Enable")
                .append((char) 13);
        writeData(sb.toString());
    }

    /**
     * Programs the item with the given number of tags and its fields.
     *
     * @param item
     * @param tags
     * @return
     * @throws RfidExceptions.NoConnectionException
     * @throws RfidExceptions.NoAnswerException
     */
    CounterAnswer programItem(Item item, int tags) throws RfidExceptions.NoConnectionException,
            RfidExceptions.NoAnswerException {
        // Returns an empty CounterAnswer without I/O when the id is no longer in itemMap or the
        // item is not waiting in PROGRAM status.
        String cmd = "Program";
        CounterAnswer ca = new CounterAnswer();
        if (itemMap.get(item.getId()) == null) {
            // Already removed
            return ca;
        }
        if (item.getStatus() != ItemStatus.PROGRAM) {
            // Already programmed
            return ca;
        }
        try {
            readerAccess.acquire();
            try {
                StringBuilder sb = new StringBuilder();
                // Frame layout: Program, id, tag count, then one key=value field per item field,
                // all separated by char 2.
                sb.append((char) 1)
                        .append("Program")
                        .append((char) 2)
                        .append(item.getId())
                        .append((char) 2)
                        .append(tags);
                for (Iterator<String> i = item.fields.keySet().iterator(); i.hasNext(); ) {
                    String s = i.next();
                    sb.append((char) 2).append(s).append("=").append(item.getField(s));
                }
                sb.append((char) 13);
                writeData(sb.toString());
                // readAnswer also accepts an "Error" answer for Program, which lands in the else
                // branch and is only logged.
                String[] answer = readAnswer(cmd);
                if (answer != null && (answer[0].equalsIgnoreCase("Program"))) {
                    enabled = true;
                    // Both tags and tagsInPack come from answer[2].
                    ca.tags = Integer.parseInt(answer[2]);
                    ca.tagsInPack = Integer.parseInt(answer[2]);
                    ca.items = 1;

                    item.setStatus(ItemStatus.REMOVED);
                    return ca;
                } else if (answer != null) {
                    for (int index = 0; index < answer.length; index++) {
                        log.info("Programming failed errormessage " + index + " " + answer[index]);
                    }
                }
                return ca;
            } finally {
                readerAccess.release();
            }
        } catch (InterruptedException e) {
            // If interrupted while waiting for the permit, nothing is sent and the empty answer is
            // returned.
            e.printStackTrace();
        }
        return ca;
    }

    /**
     * Discards the item on the reader.
     *
     * @param item
     * @return
     * @throws RfidExceptions.NoConnectionException
     * @throws RfidExceptions.NoAnswerException
     */
    CounterAnswer discard(Item item) throws RfidExceptions.NoConnectionException, RfidExceptions.NoAnswerException {
        String cmd = "Discard";
        CounterAnswer ca = new CounterAnswer();
        // Returns an empty answer without I/O for items no longer tracked or not accessible.
        if (itemMap.get(item.getId()) == null) {
            // Already removed
            return ca;
        }
        if (!item.isAccessible()) {
            // Already set
            return ca;
        }
        try {
            readerAccess.acquire();
            try {
                StringBuilder sb = new StringBuilder();
                sb.append((char) 1)
                        .append("Discard")
                        .append((char) 2)
                        .append(item.getId())
                        .append((char) 13);
                writeData(sb.toString());
                String[] answer = readAnswer(cmd);
                if (answer != null && (answer[0].equalsIgnoreCase("Discard"))) {
                    enabled = true;
                    // Discard answers carry tags in answer[2] and tagsInPack in answer[3].
                    ca.tags = Integer.parseInt(answer[2]);
                    ca.tagsInPack = Integer.parseInt(answer[3]);

                    ca.items = 1;
                    item.setStatus(ItemStatus.DISCARDED);
                    return ca;
                }
                return ca;
            } finally {
                readerAccess.release();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return ca;
    }

    /**
     * Sends the discard command without waiting for an answer.
     **/
    boolean discardAsync(Item item) throws RfidExceptions.NoConnectionException {
        // Unlike discard(), does not check itemMap and does not take readerAccess. The reply is
        // handled later by handleAnswer's Discard branch, which marks the item DISCARDED.
        String cmd = "Discard";
        if (!item.isAccessible()) {
            // Already set
            return false;
        }
        StringBuilder sb = new StringBuilder();
        sb.append((char) 1)
                .append("Discard")
                .append((char) 2)
                .append(item.getId())
                .append((char) 13);
        writeData(sb.toString());
        return true;
    }

    private void allItemsRemoved() {
        for (Item item : itemMap.values()) {
            item.setStatus(ItemStatus.REMOVED);
        }
    }

    /**
     * Maps the reason text, ignoring case; unknown text falls back to UNDEF, like "None".
     */
    private ReportReason reportReasonFromText(String reasonString) {
        if (reasonString.equalsIgnoreCase("None")) {
            return ReportReason.UNDEF;
        } else if (reasonString.equalsIgnoreCase("Firsttime new partial")) {
            return ReportReason.FIRST_TIME_NEW_PARTIAL;
        } else if (reasonString.equalsIgnoreCase("Firsttime new complete")) {
            return ReportReason.FIRST_TIME_NEW_COMPLETE;
        } else if (reasonString.equalsIgnoreCase("Firsttime complete")) {
            return ReportReason.FIRST_TIME_COMPLETE;
        } else if (reasonString.equalsIgnoreCase("Partial")) {
            return ReportReason.PARTIAL;
        } else if (reasonString.equalsIgnoreCase("Complete")) {
            return ReportReason.COMPLETE;
        } else if (reasonString.equalsIgnoreCase("Removed")) {
            return ReportReason.REMOVED;
        } else if (reasonString.equalsIgnoreCase("RfidReader empty")) {
            return ReportReason.READER_EMPTY;
        } else if (reasonString.equalsIgnoreCase("Tag found")) {
            return ReportReason.TAG_FOUND;
        } else if (reasonString.equalsIgnoreCase("Moved")) {
            return ReportReason.MOVED;
        }
        return ReportReason.UNDEF;
    }

    /**
     * Unknown text gives UNDEF, which makes handleAnswer ignore the Tag message.
     */
    private ItemType itemTypeFromText(String itemType) {
        if (itemType.equalsIgnoreCase("undef")) {
            return ItemType.UNDEF;
        } else if (itemType.equalsIgnoreCase("card")) {
            return ItemType.CARD;
        } else if (itemType.equalsIgnoreCase("item")) {
            return ItemType.ITEM;
        }
        return ItemType.UNDEF;
    }

    /**
     * Exceptions thrown by the listener are caught here, so a failing callback cannot stop the
     * background loop.
     */
    private void reportItem(ReportReason reason, Item item) {

        if (readerInterface != null && shutdown == false) {
            try {
                readerInterface.reportItem(reason, item);
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println(e.toString());
            }
        }
    }

    /**
     * Sends char 1 + Value, id, "0" and the comma-joined field names, all separated by char 2,
     * then reads until the Value answer for this id or an Error for Value. Value k lands in field
     * k, e.g. fields [title, author] and answer Value/id/x/T/A give title=T and author=A. Other
     * messages go to tagQueue. It is called from handleAnswer after the background reader has
     * released readerAccess, so acquiring the permit here does not deadlock.
     */
    private void readFields(Item item) throws RfidExceptions.NoConnectionException {
        if (fields.size() == 0) {
            return;
        }
        try {
            readerAccess.acquire();
            try {
                StringBuilder sb = new StringBuilder();
                sb.append((char) 1)
                        .append("Value")
                        .append((char) 2)
                        .append(item.getId())
                        .append((char) 2)
                        .append("0")
                        .append((char) 2);
                for (int i = 0; i < fields.size(); i++) {
                    sb.append(fields.get(i));
                    if (i != fields.size() - 1) {
                        sb.append(',');
                    }
                }
                sb.append((char) 13);
                writeData(sb.toString());
                while (true) {
                    String[] answer = readData().split(String.valueOf((char) 2));
                    if (answer[0].equalsIgnoreCase("Value") && answer[1].equalsIgnoreCase(item.getId())) {
                        for (int i = 3; i < answer.length; i++) {
                            item.internalSetField(fields.get(i - 3), answer[i]);
                        }
                        return;
                    } else if (answer[0].equalsIgnoreCase("Error") && answer[1].equalsIgnoreCase("Value")) {
                        return;
                    }
                    tagQueue.add(answer);
                }
            } finally {
                readerAccess.release();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads up to 9 messages (n drops 10 to 1 before each read) and throws NoAnswerException if
     * none matches. It accepts answer[0] equal to cmd, or "Error" followed by cmd, and never
     * returns null. Non-matching messages are queued on tagQueue for the background reader.
     */
    private String[] readAnswer(String cmd) throws RfidExceptions.NoAnswerException {
        String[] answer = null;
        int n = 10;
        do {
            if (answer != null) {
                tagQueue.add(answer);
                answer = null;
            }
            n--;
            if (n <= 0) {
                throw new RfidExceptions.NoAnswerException("No valid answer for last command received");
            }
            answer = readData().split(String.valueOf((char) 2));
        } while (!answer[0].equalsIgnoreCase(cmd) && !(answer[0].equalsIgnoreCase("Error") && answer[1].equalsIgnoreCase(cmd)));
        return answer;
    }

    boolean itemOnList(Item item) {
        return itemMap.get(item.getId()) != null;
    }


    /**
     * Get item and tag count
     *
     * @return
     * @throws RfidExceptions.NoConnectionException
     * @throws RfidExceptions.NoAnswerException
     */
    public CounterAnswer getTagCount() throws RfidExceptions.NoConnectionException, RfidExceptions.NoAnswerException {
        // A TagCount answer gives items in answer[1] and tags in answer[2].
        CounterAnswer ca = new CounterAnswer();
        String cmd = "TagCount";
        try {
            readerAccess.acquire();
            try {
                StringBuilder sb = new StringBuilder();
                sb.append((char) 1)
                        .append("TagCount")
                        .append((char) 13);
                writeData(sb.toString());
                String[] answer = readAnswer(cmd);
                if ((answer != null) && answer[0].equalsIgnoreCase("TagCount")) {
                    enabled = true;
                    ca.items = Integer.valueOf(answer[1]);
                    ca.tags = Integer.valueOf(answer[2]);
                }
                return ca;
            } finally {
                readerAccess.release();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return ca;
    }

    /**
     * Counts only accessible items, not every entry in the map.
     */
    public synchronized int itemCount() {
        int n = 0;
        for (Item item : itemMap.values()) {
            if (item.isAccessible()) {
                n++;
            }
        }
        return n;
    }

    public int getErrorCount() {
        return errorCount;
    }

    public synchronized Item findItem(String id) {
        return itemMap.get(id);
    }

    /**
     * Refuses an id whose existing item is not obsolete. Otherwise it creates a fresh item in
     * PROGRAM status, and put replaces any old entry under that id.
     */
    public Item getNewItem(String id) throws RfidExceptions.NotEmptyException {
        Item item = itemMap.get(id);
        if (item != null) {
            if (!item.isObsolete()) {
                throw new RfidExceptions.NotEmptyException("Item already exist, it is not possible to reprogram it");
            }
            itemMap.remove(itemMap.get(id));
            item = null;
        }
        item = new Item(id, this);
        item.setStatus(ItemStatus.PROGRAM);
        itemMap.put(id, item);
        return item;
    }

    /**
     * Returns the tracked item for the id, adding a new one when the reader reports an id not seen
     * before.
     */
    private synchronized Item getCreateItem(String id) {
        Item item = itemMap.get(id);
        if (item == null) {
            item = new Item(id, this);
            itemMap.put(id, item);
        }
        return item;
    }

    /**
     * Get the first item that is neither accessible nor about to be programmed
     *
     * @return
     */
    public Item getItem() {
        // HashMap iteration order is unspecified, so "first" means an arbitrary matching item.
        Iterator i = itemMap.values().iterator();
        while (i.hasNext()) {
            Item item = (Item) i.next();
            if (!item.isAccessible() && item.getStatus() != ItemStatus.PROGRAM) {
                return item;
            }
        }
        return null;
    }

    public List<Item> getItems() {
        // A new list holding only the accessible items.
        List<Item> list = new ArrayList();
        for (Item item : itemMap.values()) {
            if (item.isAccessible()) {
                list.add(item);
            }
        }
        return list;
    }

    public CounterAnswer getNumberOf(Item item) throws RfidExceptions.NoConnectionException,
            RfidExceptions.NoAnswerException {
        CounterAnswer ca = new CounterAnswer();
        if (itemMap.get(item.getId()) == null) {
            // Not on the list
            return ca;
        }
        if (!item.isAccessible()) {
            return ca;
        }
        String cmd = "NumberOf";
        try {
            readerAccess.acquire();
            try {

                StringBuilder sb = new StringBuilder();
                sb.append((char) 1)
                        .append("NumberOf")
                        .append((char) 2)
                        .append(item.getId())
                        .append((char) 13);
                writeData(sb.toString());
                String[] answer = readAnswer(cmd);
                // A NumberOf answer gives partsInPack, tagsInPack and tags in answer[2], [3] and
                // [4].
                if (answer != null && answer[0].equalsIgnoreCase("NumberOf")) {
                    enabled = true;
                    ca.partsInPack = Integer.valueOf(answer[2]);
                    ca.tagsInPack = Integer.valueOf(answer[3]);
                    ca.tags = Integer.valueOf(answer[4]);
                    ca.items = 1;
                }
                return ca;
            } finally {
                readerAccess.release();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return ca;
    }

    boolean setSecurity(Item item, boolean activate) throws RfidExceptions.NoConnectionException,
            RfidExceptions.NoAnswerException {
        String cmd = "SetCheckoutState";
        if (itemMap.get(item.getId()) == null) {
            // Not on the list
            return false;
        }
        if (!item.isAccessible()) {
            return false;
        }
        try {
            readerAccess.acquire();
            try {
                StringBuilder sb = new StringBuilder();
                sb.append((char) 1)
                        .append("SetCheckoutState")
                        .append((char) 2)
                        .append(item.getId())
                        .append((char) 2);
                if (activate) {
                    sb.append("Activated");
                } else {
                    sb.append("Deactivated");
                }
                sb.append((char) 13);
                writeData(sb.toString());
                String[] answer = readAnswer(cmd);
                if (answer != null && answer[0].equalsIgnoreCase("SetCheckoutState")) {
                    enabled = true;
                    // The local security state changes only after the reader confirms the command.
                    item.security = activate ? SecurityStatus.ACTIVATED : SecurityStatus.DEACTIVATED;
                    return true;
                }
                return false;
            } finally {
                readerAccess.release();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return false;
    }

    // TODO: Use queue instead of calling function
    synchronized void setSecurityAsync(Item item, boolean activate) throws RfidExceptions.NoConnectionException {
        // Sends without taking readerAccess or waiting for a reply; handleAnswer's
        // SetCheckoutState branch updates item.security when the reply arrives.
        String cmd = "SetCheckoutState";
        if (!item.isAccessible()) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append((char) 1)
                .append("SetCheckoutState")
                .append((char) 2)
                .append(item.getId())
                .append((char) 2);
        if (activate) {
            sb.append("Activated");
        } else {
            sb.append("Deactivated");
        }
        sb.append((char) 13);
        writeData(sb.toString());
    }

    /**
     * Dispatches one split message on its first field, ignoring case; unknown commands are
     * ignored.
     */
    private void handleAnswer(String[] answer) {
        String cmd = answer[0];
        if (cmd.equalsIgnoreCase("Tag")) {
            // Example: Tag<ASCII	02>Id<ASCII	02>Type<ASCII	02>Reason<ASCII	02><CR>
            Item item = null;
            String id = answer[1];
            ItemType type = itemTypeFromText(answer[2]);
            ReportReason reason = reportReasonFromText(answer[3]);
            // A reader-empty report marks every item REMOVED and is reported with a null item,
            // whatever the id and type fields hold.
            if (reason == ReportReason.READER_EMPTY) {
                allItemsRemoved();
                reportItem(reason, (Item) null);
                return;
            }
            // Tags with an empty id or unrecognised type are dropped before any item is created.
            if (id.length() == 0 || type == ItemType.UNDEF) {
                return;
            }
            enabled = true;
            boolean report = false;
            boolean readInfo = false;
            item = getCreateItem(id);
            item.type = type;
            item.reason = reason;
            // Complete reasons set COMPLETE, and only the first-time ones fetch field values;
            // TAG_FOUND, MOVED and UNDEF only update type and reason and are not reported.
            if (
                    (reason == ReportReason.FIRST_TIME_NEW_COMPLETE) ||
                            (reason == ReportReason.FIRST_TIME_COMPLETE) ||
                            (reason == ReportReason.COMPLETE)) {
                item.setStatus(ItemStatus.COMPLETE);
                report = true;
                readInfo = (reason == ReportReason.FIRST_TIME_NEW_COMPLETE)
                        || (reason == ReportReason.FIRST_TIME_COMPLETE);
            }
            if ((reason == ReportReason.PARTIAL)
                    || (reason == ReportReason.FIRST_TIME_NEW_PARTIAL)
            ) {
                item = getCreateItem(id);
                item.setStatus(ItemStatus.PARTIAL);
                report = true;
                readInfo = (reason == ReportReason.FIRST_TIME_NEW_PARTIAL);
            }
            if (reason == ReportReason.REMOVED) {
                item = getCreateItem(id);
                item.setStatus(ItemStatus.REMOVED);
                report = true;
            }
            // Fields are read before reporting so the listener already sees them; a failed read is
            // logged and the report still goes out.
            if (readInfo) {
                try {
                    readFields(item);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (report) {
                reportItem(reason, item);
            }
        } else if (cmd.equalsIgnoreCase("SetCheckoutState")) {
            // Example: SetCheckoutState<ASCII 02>0700125/1155663<ASCII 02>Activated<CR>
            enabled = true;
            String id = answer[1];
            String security = answer[2];
            // This message can arrive for an id not yet tracked, in which case an item is created
            // just to hold the state.
            Item item = getCreateItem(id);
            if (security.equalsIgnoreCase("activated")) {
                item.security = SecurityStatus.ACTIVATED;
            } else if (security.equalsIgnoreCase("deactivated")) {
                item.security = SecurityStatus.DEACTIVATED;
            } else {
                item.security = SecurityStatus.UNDEF;
            }
        } else if (cmd.equalsIgnoreCase("RemoteName")) {
            // Example: RemoteName<ASCII 02>Test Station<CR>
        } else if (cmd.equalsIgnoreCase("Program")) {
            enabled = true;
        } else if (cmd.equalsIgnoreCase("Disable")) {
            enabled = false;
            // Disable pulls every accessible item to REMOVED; no reports are sent for them.
            for (Item item : itemMap.values()) {
                if (item.isAccessible()) {
                    item.setStatus(ItemStatus.REMOVED);
                }
            }
        } else if (cmd.equalsIgnoreCase("Enable")) {
            enabled = true;
        } else if (cmd.equalsIgnoreCase("Resend")) {
            enabled = true;
        } else if (cmd.equalsIgnoreCase("Discard")) {
            enabled = true;
            String id = answer[1];
            // Completes discardAsync: the reply's id is marked DISCARDED, creating the item if it
            // is unknown.
            Item item = getCreateItem(id);
            item.setStatus(ItemStatus.DISCARDED);
        } else if (cmd.equalsIgnoreCase("Error")) {

        }
    }

    /**
     * Runs cleanupOldItemsOnTimeout every 5 seconds until shutdown; exceptions are logged at debug
     * level and the loop goes on.
     */
    private class AutoCleanup implements Runnable {
        @Override
        public void run() {
            while (shutdown == false) {
                try {
                    cleanupOldItemsOnTimeout();
                    Thread.sleep(5000);
                } catch (Exception e) {
                    log.debug("", e);
                }
            }
        }
    }


    /**
     * TODO: do not use thread, but observer pattern
     */
    private class BackgroundReader implements Runnable {

        /**
         * Runs inside the RfidReader constructor; a failed connect is only logged, and run() then
         * ends at its first online() check.
         */
        private BackgroundReader() {
            try {
                connect();
            } catch (RfidExceptions.ConnectionLostException | RfidExceptions.InvalidConnectionException e) {
                log.error("Failed to connect.");
            }
        }

        @Override
        public void run() {
            // Queued messages are handled before new socket data. After handling a message the
            // loop continues at once, so a backlog drains without sleeping.
            while (shutdown == false) {
                try {
                    if (!online()) {
                        return;
                    }
                    if (online()) {
                        String[] answer = null;
                        if (tagQueue.size() > 0) {
                            answer = tagQueue.poll();
                        }
                        if (answer == null) {
                            if (is.available() > 0) {
                                readerAccess.acquire();
                                try {
                                    // Checked again after getting the permit because a command
                                    // thread may have consumed the waiting bytes in the meantime.
                                    if (is.available() > 0) {
                                        String s = readData();
                                        errorCount = 0;
                                        answer = s.split(String.valueOf((char) 2));
                                    }
                                } finally {
                                    readerAccess.release();
                                }
                            } else {
                                // Idle wait when the socket has nothing; together with the later
                                // 100 ms sleep, an idle pass lasts about 150 ms.
                                Thread.sleep(50);
                            }
                        }
                        if (answer != null) {
                            handleAnswer(answer);
                            continue;
                        }
                        Thread.sleep(100);
                    }
                } catch (Exception e) {
                    log.debug(e.getMessage());
                    errorCount++;
                    try {
                        Thread.sleep(500);
                    } catch (Exception ee) {
                        log.debug("", ee);
                    }
                }
            }
            // Reached only after shutdown ends the loop; releases the socket and streams.
            close();
        }
    }
}
