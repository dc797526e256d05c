/*
 * Checks the status of several AIDs in one sequence: a select followed by one status command per
 * AID, then one CardStatus for each status command, in the same order.
 */
package com.vivo.pay.base.secard.biz;

import android.text.TextUtils;

import com.vivo.pay.base.secard.bean.CardStatus;
import com.vivo.pay.base.secard.bean.Command;
import com.vivo.pay.base.secard.bean.Content;
import com.vivo.pay.base.secard.util.ApduUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * @Desc: 查询AID状态列表
 */

public class CardListQuery extends BaseApduCall {

    private List<String> aids = null;

    @Override
    protected Object parseResult(Content content) {
        return parseStatuses(content);
    }

    public CardListQuery(List<String> aids) {
        this.aids = aids;
    }

    //查询多个卡值
    @SuppressWarnings("ConstantConditions")
    @Override
    protected Content buildContent() {
        Content content = new Content();
        content.setScene(4);
        content.addCommand(ApduUtil.selectAid("A00000015143525300"));

        for (String aid : aids) {
            // Accepting 9000, 6A82 or 6A88 endings keeps such a reply from failing its checker,
            // which would stop Content.matchResponse from filling the commands after it.
            content.addCommand(ApduUtil.getCRSAppStat(aid), ".*(9000|6A82|6A88)$");
        }
        content.setPersistent(true);
        return content;
    }

    //解析多个返回结果
    protected List<CardStatus> parseStatuses(Content content) {
        List<Command> commands = content.getCommands();
        List<CardStatus> cardStatuses = new ArrayList<CardStatus>();
        for(Command command : commands){
            String response = command.getResult();
            // The leading select command yields no AID and is skipped, so it produces no
            // CardStatus.
            String curApduAID = extractAid(command.getCommand());
            if(TextUtils.isEmpty(curApduAID)){
                continue;
            }
            CardStatus cardStatus = new CardStatus();
            cardStatus.setAid(curApduAID);
            // Status is 1 for a positive isAppActived value and 0 for zero. It stays -1 for a
            // negative value, a response not ending in 9000, or an empty, unmatched result.
            if(Pattern.matches(".*9000$", response)){
                int status = ApduUtil.isAppActived(response, curApduAID);
                if(status > 0){
                    cardStatus.setStatus(1);
                }else if(status == 0){
                    cardStatus.setStatus(0);
                }
            }else{
                cardStatus.setStatus(-1);
            }
            cardStatuses.add(cardStatus);
        }
        return cardStatuses;
    }

    private String extractAid(String cmd){
        String curApduAID = null;
        // Only commands starting with "80F240" carry an AID, taken as everything from character 14
        // onward.
        if(cmd.startsWith("80F240")){
            curApduAID = cmd.substring(14,cmd.length());
        }

        return curApduAID;
    }

}
