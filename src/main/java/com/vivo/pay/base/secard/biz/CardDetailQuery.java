/*
 * Reads card details for one card ID. CardXmlParser supplies both the command list and the field
 * layout for that ID. Execute transmits the commands; parseDetail then checks the first response
 * and fills a CardDetailBean item by item. Each item cuts a substring from a response and may call
 * a per-card handler by reflection.
 */
package com.vivo.pay.base.secard.biz;

import android.text.TextUtils;

import com.vivo.pay.base.secard.bean.CardDetailBean;
import com.vivo.pay.base.secard.bean.CardParser;
import com.vivo.pay.base.secard.bean.CardParserItem;
import com.vivo.pay.base.secard.bean.Command;
import com.vivo.pay.base.secard.bean.Content;
import com.vivo.pay.base.secard.util.Reflect;

import java.util.List;
import java.util.regex.Pattern;

/**
 * @Desc: 查询卡详情信息
 */

public class CardDetailQuery extends BaseApduCall {

    private String cardId = null;

    @Override
    protected Object parseResult(Content content) {
        return parseDetail(content);
    }


    // 根据aid查询卡详情
    public CardDetailQuery(String cardId) {
        this.cardId = cardId;
    }

    @Override
    protected Content buildContent() {
        //根据卡ID获取指令数组
        Content content = CardXmlParser.get().getZeroTypeContent(cardId);
        // A null Content from CardXmlParser is returned as is, and execute then throws
        // SeCardException.
        if (content != null) {
            content.setScene(2);
            content.setPersistent(true);
        }
        return content;
    }

    //详情解析
    protected CardDetailBean parseDetail(Content content) {
        CardParser cardParser = CardXmlParser.get().getZeroTypeParser(cardId);
        CardDetailBean bean = new CardDetailBean();
        List<CardParserItem> items = cardParser.getItems();
        bean.setAid(cardId);

        // This is the first command's response; an empty one gives check value -1 and one ending
        // in 6A82 gives -2, with no fields extracted.
        String lastResult = content.getCommands().get(0).getResult();
        if (TextUtils.isEmpty(lastResult)) {
            bean.setCheckValue(-1);
            return bean;
        }
        if (Pattern.matches(".*6A82$", lastResult)) {
            bean.setCheckValue(-2);
            return bean;
        }

        for (CardParserItem item : items) {
            applyItem(content, bean, item);
        }
        return bean;
    }

    /**
     * Location "1,2,16" means take command 1's response, require it to be non-empty and to match
     * that command's checker, then keep characters 2 to 15; otherwise the whole item is skipped,
     * handler included.
     */
    private void applyItem(Content content, CardDetailBean bean, CardParserItem item) {
        // 保存最新的查询返回结果
        String lastIndexStr = null;
        String location = item.getLocation();
        //从xml文件获取为1,2,16之类的数据,按逗号分割
        if (!TextUtils.isEmpty(location) && location.contains(","))  {
            String[] indexes = location.split(",");
            List<Command> commands = content.getCommands();

            //获取Content结果集中存储的查询信息
            Command command = content.getCommands().get(Integer.parseInt(indexes[0]));
            lastIndexStr = command.getResult();
            //校验
            if (TextUtils.isEmpty(lastIndexStr)) {
                return;
            }
            if (!Pattern.matches(command.getChecker(), lastIndexStr)) {
                return;
            }
            // A response shorter than the end offset throws StringIndexOutOfBoundsException, which
            // propagates out of execute.
            String subIndexStr = lastIndexStr.substring(Integer.parseInt(indexes[1]), Integer.parseInt(indexes[2]));

            String name = item.getName();
        //将数据更新到详情中
            if ("amount".equalsIgnoreCase(name)) { //余额
                // Amount is read as hex and stored in decimal, so "000003E8" becomes "1000"; names
                // matching none of these cases are ignored.
                bean.setAmount(String.valueOf(Integer.parseInt(subIndexStr, 16)));
            }
            else if ("cardnum".equalsIgnoreCase(name)) { //卡号
                bean.setCardNum(subIndexStr);
            }
            else if ("startdate".equalsIgnoreCase(name)) { //有效期起始
                bean.setStartDate(subIndexStr);
            }
            else if ("enddate".equalsIgnoreCase(name)) { //有效期截至
                bean.setEndDate(subIndexStr);

            }
            else if ("checkvalue".equalsIgnoreCase(name)) { //验证结果
                // Unlike amount, the check value is parsed as decimal.
                if (!TextUtils.isEmpty(subIndexStr)) {
                    bean.setCheckValue(Integer.parseInt(subIndexStr));
                }
            }
        }

        //不同类型卡之间的特殊处理
        if (!TextUtils.isEmpty(item.getHandlerClass()) && !TextUtils.isEmpty(item.getHandlerMethod())) {
            // The handler receives the whole located response, not the cut substring.
            invokeHandler(content, bean, item.getHandlerClass(),item.getHandlerMethod(), lastIndexStr);
        }

    }

    private void invokeHandler(Content content, CardDetailBean bean, String clazz, String method, String subIndexStr) {
        Reflect.on(clazz).call(method, content, bean, subIndexStr);
    }

}
