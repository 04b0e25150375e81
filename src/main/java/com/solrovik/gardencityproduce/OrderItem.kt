/*
 * Holds an item's name and fields, plus its chosen quantity and unit.
 */
package com.solrovik.gardencityproduce

class OrderItem(name:String, fields:Map<String, Any?>){
    val itemName = name
    val itemFields = fields
    var qty = 1f
    var per = 99 //0=kg, 1=each, 2=box, 99=none
    val perString = arrayOf("KG", "Each", "Box")
}
