/*
 * Parses text exactly as Adapter1 does, but writes values with marshalDate instead of
 * marshalDateTime, so the two adapters differ only when marshalling.
 */
package com.sollalio.bookit.connect.common.generated;

import com.sollalio.bookit.connect.common.utils.XSDateTimeCustomBinder;

import java.util.Date;

import javax.xml.bind.annotation.adapters.XmlAdapter;

public class Adapter2 extends XmlAdapter<String, Date>
{
    
    @Override
    public Date unmarshal(String str) {
        
        return XSDateTimeCustomBinder.unmarshal(str);
    }

    @Override
    public String marshal(Date date)
    {
        return XSDateTimeCustomBinder.marshalDate(date);
    }   

}
