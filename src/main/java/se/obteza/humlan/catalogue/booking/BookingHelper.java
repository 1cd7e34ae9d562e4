package se.obteza.humlan.catalogue.booking;

import java.util.Iterator;
import java.util.LinkedList;

import se.obteza.humlan.kif.shoppingbasket.BasketRow;

public class BookingHelper
{
/**
 * Check a basket list for copyreservations
 *
 */

public static boolean reservationBasketContainsCopyReservation(LinkedList<BasketRow> reservationContentsLinkedList)
{
    Iterator<BasketRow> iter = reservationContentsLinkedList.iterator();
    while(iter.hasNext())
    {
        BasketRow basketRow = iter.next();
        if(basketRow.isCopy())
            return true;
    }

    return false;
}

/**
 * Checks to see if a barcode is present in a basket list
 *
 * @param barcode
 *            The barcode to check for
 *
 * @param reservationContentsLinkedList
 *            The basket list
 *
 */

public static boolean reservationBasketContainsCopy(LinkedList<BasketRow> reservationContentsLinkedList, String barcode)
{
    Iterator<BasketRow> iter = reservationContentsLinkedList.iterator();
    while(iter.hasNext())
    {
        BasketRow basketRow = iter.next();
        if(basketRow.getCopyIdStr().compareToIgnoreCase(barcode) == 0)
            return true;
    }

    return false;
}
}
